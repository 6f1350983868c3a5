package com.calvotro.classtable.ui.view.timetable

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** The week grid's horizontal scroll. */
class HScrollView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    /** Scrolls to ([x], [y]), animated when [absoluteDuration] is set. */
    fun scrollTo(x: Int, y: Int, absoluteDuration: Boolean) {
        // The flag only picks smooth scrolling; false jumps straight to the position.
        if (absoluteDuration) smoothScrollTo(x, y) else scrollTo(x, y)
    }
}
