/*
 * Watches the touches that pass to its children and decides, once per gesture, whether the drag is
 * mostly horizontal or vertical. ACTION_DOWN records the start point and clears decided; the first
 * move away from that point compares the two distances. It never intercepts, so its children still
 * receive the events.
 */
package com.calvotro.classtable.ui.view.timetable

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * Holds the grid's vertical and horizontal scroll views; tells [orientationListener] the
 * orientation (LinearLayout.HORIZONTAL or VERTICAL) of each drag once it is known.
 */
class SpringHVScrollView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var horizontalView: HScrollView? = null
    var verticalView: VScrollView? = null
    var orientationListener: ((Int) -> Unit)? = null

    private var downX = 0f
    private var downY = 0f
    private var decided = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                decided = false
            }
            MotionEvent.ACTION_MOVE -> if (!decided && (ev.x != downX || ev.y != downY)) {
                decided = true
                orientationListener?.invoke(
                        if (abs(ev.x - downX) > abs(ev.y - downY)) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL)
            }
        }
        return false
    }
}
