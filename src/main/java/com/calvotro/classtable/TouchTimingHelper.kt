package com.calvotro.classtable

/**
 * Double-tap timing for TouchActionListener variant 0: a release within 300 ms of the previous one
 * ([recentTouch] still true when [onTouchUp] runs) calls [onDoubleTap].
 */
class TouchTimingHelper(private val onDoubleTap: () -> Unit) {
    @JvmField
    var lastTouchUpTime = 0L

    @JvmField
    var recentTouch = false

    /**
     * Only reads recentTouch; callers update it and lastTouchUpTime themselves.
     */
    fun onTouchUp() {
        if (recentTouch) onDoubleTap()
    }
}
