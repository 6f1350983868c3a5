/*
 * Checks that formatTime gives the short day name, then the zero-padded begin and end times joined
 * by an en dash. A day of -1 gives no day name but keeps the leading space.
 */
package com.calvotro.classtable.data.entity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassTimeTest {

    @Test
    fun formatTimeGivesDayAndPaddedTimes() {
        val time = ClassTime().apply {
            dayOfWeek = ClassTime.WEDNESDAY
            beginAtHour = 8
            beginAtMinute = 5
            endAtHour = 9
            endAtMinute = 40
        }
        assertEquals("Wed 08:05 \u2013 09:40", time.formatTime())
        time.dayOfWeek = -1
        assertEquals(" 08:05 \u2013 09:40", time.formatTime())
    }
}
