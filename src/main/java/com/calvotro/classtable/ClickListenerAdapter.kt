package com.calvotro.classtable

import android.app.Activity
import android.view.View

/** The notes screens' back button: 5 note detail, 6 note sections; both close their screen. */
class ClickListenerAdapter(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    /**
     * Finishing returns to the screen that opened this one.
     */
    override fun onClick(view: View) {
        activity.finish()
    }
}
