package com.calvotro.classtable

import android.app.Activity
import android.content.ContextWrapper
import com.calvotro.classtable.ui.view.SwipeBackLayout

/** Finishes the activity hosting [layout] once its content has been swiped away. */
class ActivityFinisher(private val layout: SwipeBackLayout) {

    fun finish() {
        var context = layout.context
        // Unwraps ContextWrapper layers until it reaches the Activity. If there is none, nothing
        // is finished.
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        (context as? Activity)?.finish()
    }
}
