/*
 * Wraps a single child so it can be dragged from the screen edge with ViewDragHelper, drawing a
 * dark scrim behind it that fades as the drag progresses. Measuring records the only child in
 * childView, and layout places it at the padding plus offsetX and offsetY. Touch events flow
 * through onInterceptTouchEvent and onTouchEvent into the drag helper, whose DragCallback receives
 * this layout. smoothSlideToLeft and smoothSlideToTop start settle animations that computeScroll
 * advances frame by frame. Edge tracking uses the left edge. On Android 10 and later the gesture
 * flag is cleared when the system reserves a gesture inset on that edge.
 */
package com.calvotro.classtable.ui.view

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.customview.widget.ViewDragHelper
import com.calvotro.classtable.DragCallback
import com.calvotro.classtable.ActivityFinisher

class SwipeBackLayout(context: Context, attrs: AttributeSet?) :
    ViewGroup(context, attrs, 0) {
    //content view
    internal var childView: View? = null

    //view width and height.
    internal var viewWidth = 0
    /**
     * Refreshed together with viewWidth only when a layout pass reports a change.
     */
    private var viewHeight = 0
    //view drag progress
    internal var dragProgress = 0f
    //view x offset
    internal var offsetX = 0
    //view y offset
    internal var offsetY = 0
    //whether the edge swipe gesture is allowed
    internal var isGestureEnabled = true

    //view drag helper
    internal val dragHelper = ViewDragHelper.create(this, 1f, DragCallback(this, 2))

    //allow drag view screen percent for unconsumed action.
    internal val dragThreshold = 0.5f

    //background color alpha max value
    private val scrimAlphaMax = 125
    //edge flag to handle
    private val edgeFlag = EDGE_LEFT
    //max velocity of pointer
    internal val maxVelocity = 2000f
    //attached holder
    internal val activityBridge = ActivityFinisher(this)

    init {
        setWillNotDraw(false) // needed for onDraw to draw the scrim
        // The helper reports edge drags only for edgeFlag, which is the left edge here.
        dragHelper.setEdgeTrackingEnabled(edgeFlag)
    }

    /**
     * Moves only vertically, with x pinned at paddingLeft. ViewDragHelper accepts
     * settleCapturedViewAt only while a captured view is being released. A true result means
     * motion remains, and computeScroll carries it on.
     */
    fun smoothSlideToTop(top: Int) {
        if (dragHelper.settleCapturedViewAt(paddingLeft, top)) {
            postInvalidateOnAnimation()
        }
    }

    fun smoothSlideToLeft(left: Int) {
        if (dragHelper.settleCapturedViewAt(left, paddingTop)) {
            postInvalidateOnAnimation()
        }
    }

    /**
     * Runs during each draw; invalidating again while settling continues is what keeps the
     * animation going.
     */
    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // systemGestureInsets exist from API 29. A nonzero inset on the tracked edge disables the
        // swipe, and nothing here turns it back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val left: Int = insets.systemGestureInsets.left
            val right: Int = insets.systemGestureInsets.right
            if (edgeFlag == EDGE_LEFT && left > 0) {
                isGestureEnabled = false
            }
            if (edgeFlag == EDGE_RIGHT && right > 0) {
                isGestureEnabled = false
            }
        }
        return super.onApplyWindowInsets(insets)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // At dragProgress 0 the alpha is 125; at 0.4 the mask is 50, giving alpha 75; at 1 the
        // scrim is fully transparent.
        val mask: Int = (scrimAlphaMax * dragProgress).toInt()
        canvas.drawARGB(scrimAlphaMax - mask, 0, 0, 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val downX = ev.rawX
                val downY = ev.rawY
            }
        }
        // When the helper declines to intercept, the default ViewGroup result is returned instead.
        val result = dragHelper.shouldInterceptTouchEvent(ev)
        return if (!result) super.onInterceptTouchEvent(ev) else result
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        bt: Int
    ) {
        if (childCount == 0) return
        val childLeft = paddingLeft + offsetX
        val childTop = paddingTop + offsetY
        // childView is assigned in onMeasure, so this assertion relies on a measure pass with a
        // child before layout.
        val child = childView!!
        val childRight = childLeft + child.measuredWidth
        val childBottom = childTop + child.measuredHeight
        child.layout(childLeft, childTop, childRight, childBottom)
        if (changed) {
            viewWidth = width
            viewHeight = height
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // The default size comes first, so the child-based size set below is the one kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A second child fails here at measure time.
        if (childCount > 1) {
            throw IllegalStateException("SwipeBackLayout must contains only one direct child.")
        }
        var childWidth = 0
        var childHeight = 0
        if (childCount > 0) {
            measureChildren(
                widthMeasureSpec,
                heightMeasureSpec
            )
            val childAt = getChildAt(0).also {
                childView = it
            }
            //width
            childWidth = childAt.measuredWidth
            //height
            childHeight = childAt.measuredHeight
        }
        // resolveSize fits the child size to the spec before padding is added. For example, a
        // 300px child under AT_MOST 400 gives 300, and padding of 16 on each side makes 332.
        setMeasuredDimension(
            View.resolveSize(
                childWidth,
                widthMeasureSpec
            ) + paddingLeft + paddingRight,
            View.resolveSize(
                childHeight,
                heightMeasureSpec
            ) + paddingTop + paddingBottom
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Always true, so the layout keeps receiving the rest of a gesture after ACTION_DOWN.
        return true
    }

    companion object {
        //edge flag
        private const val EDGE_LEFT = ViewDragHelper.EDGE_LEFT
        private const val EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT
        private const val EDGE_TOP = ViewDragHelper.EDGE_TOP
        private const val EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM

        /**
         * Enables the gesture only when flag matches the layout's edgeFlag. With the left edge,
         * passing EDGE_RIGHT disables it, and an unknown edgeFlag always gives false.
         */
        @JvmStatic
        fun updateGestureEnabled(layout: SwipeBackLayout, flag: Int) {
            with(layout) {
                isGestureEnabled = when (edgeFlag) {
                    EDGE_LEFT -> flag == EDGE_LEFT
                    EDGE_RIGHT -> flag == EDGE_RIGHT
                    EDGE_TOP -> flag == EDGE_TOP
                    EDGE_BOTTOM -> flag == EDGE_BOTTOM
                    else -> false
                }
            }
        }
    }
}
