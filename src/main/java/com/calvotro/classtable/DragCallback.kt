package com.calvotro.classtable

import android.view.View
import androidx.customview.widget.ViewDragHelper
import com.calvotro.classtable.ui.view.SwipeBackLayout

/**
 * Drags [layout]'s content from the left edge: the content follows the finger, and on release it
 * slides out (finishing the activity) past the layout's drag threshold or on a fast fling, else
 * back. [kind] 2 is the only one the layout builds.
 */
class DragCallback(private val layout: SwipeBackLayout, val kind: Int) : ViewDragHelper.Callback() {

    // Only edge drags capture the content (onEdgeDragStarted).
    override fun tryCaptureView(child: View, pointerId: Int): Boolean = false

    override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
        val child = layout.childView ?: return
        // With gestures off, an edge drag captures nothing.
        if (layout.isGestureEnabled) layout.dragHelper.captureChildView(child, pointerId)
    }

    /**
     * A non-zero range lets ViewDragHelper treat the content as horizontally draggable.
     */
    override fun getViewHorizontalDragRange(child: View): Int = layout.viewWidth

    /**
     * Keeps the content between its resting place and one full width to the right. Example:
     * paddingLeft 0 and width 1080 give 0..1080.
     */
    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
        left.coerceIn(layout.paddingLeft, layout.paddingLeft + layout.viewWidth)

    /**
     * Pinned to the top padding, so offsetY stays 0.
     */
    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = layout.paddingTop

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        layout.offsetX = left - layout.paddingLeft
        layout.offsetY = top - layout.paddingTop
        // Avoids dividing by zero before layout. Example: an offset of 540 on a width of 1080
        // gives 0.5.
        layout.dragProgress = if (layout.viewWidth == 0) 0f else layout.offsetX.toFloat() / layout.viewWidth
        layout.invalidate()
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        if (layout.dragProgress > layout.dragThreshold || xvel > layout.maxVelocity) {
            layout.smoothSlideToLeft(layout.paddingLeft + layout.viewWidth)
        } else {
            layout.smoothSlideToLeft(layout.paddingLeft)
        }
    }

    override fun onViewDragStateChanged(state: Int) {
        // Finishes only when the slide settles fully out; a slide back ends below 1 and keeps the
        // activity.
        if (state == ViewDragHelper.STATE_IDLE && layout.dragProgress >= 1f) layout.activityBridge.finish()
    }
}
