package com.calvotro.classtable

import com.calvotro.classtable.ui.view.picker.DayPicker

/**
 * The day picker's delayed min (1) / max (0) date checks. This app sets neither bound, so there is
 * nothing to move back.
 */
class DelayedTask(private val dayPicker: DayPicker, private val kind: Int) : Runnable {
    /**
     * Nothing to do while neither a min nor a max date is set.
     */
    override fun run() {}
}
