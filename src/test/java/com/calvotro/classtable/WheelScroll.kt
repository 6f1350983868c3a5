package com.calvotro.classtable

import android.os.SystemClock
import android.view.MotionEvent
import com.github.florent37.singledateandtimepicker.widget.WheelPicker

/**
 * Scrolls the wheel to [position] as a user does: touch drags on the wheel view, a row at a time,
 * each settling on a value. The shortest drag that moves a row is found by trying.
 */
fun WheelPicker<*>.scrollTo(position: Int) {
    // A position outside the wheel's values throws here, before any touch is sent.
    require(position in values.indices)
    var row = 1f
    while (currentItemPosition != position) {
        val before = currentItemPosition
        // Dragging up brings the later values to the middle.
        val dy = if (position > before) -row else row
        val t = SystemClock.uptimeMillis()
        // Down, move and up share one timestamp, so each drag has no duration and works by
        // distance alone.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 100f + dy, MotionEvent.ACTION_UP to 100f + dy))
            dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0))
        // A drag that did not move the wheel is retried one pixel longer. A drag that worked keeps
        // its length for the next row.
        if (currentItemPosition == before) row++
    }
}
