package com.calvotro.classtable

import android.app.Activity
import android.view.View

/** The add-note done and finish buttons (kind 0): notes are not stored, so it closes the form. */
class SubmitClickListener(private val kind: Int) : View.OnClickListener {
    /**
     * When the view's context is not an Activity (for example a wrapped context), the tap does
     * nothing.
     */
    override fun onClick(view: View) {
        (view.context as? Activity)?.finish()
    }
}
