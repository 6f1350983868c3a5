/*
 * Builds the picker from an empty attribute set and reloads its items. It then checks the minute
 * list, the default selection and the value the selection listener receives after a scroll.
 */
package com.calvotro.classtable.ui.view.picker

import com.calvotro.classtable.scrollTo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WheelDurationPickerTest {

    @Test
    fun keepsItsMinutesAndTellsTheSelectedOne() {
        val picker = WheelDurationPicker(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        // Reloading rebuilds the items from minuteOptions, which must still hold 30..480 after construction.
        picker.updateAdapter()
        // 91 items match 30 to 480 in 5-minute steps: (480 - 30) / 5 + 1 = 91. The default 45min
        // sits at index 3.
        assertEquals(91, picker.values.size)
        assertEquals("480min", picker.values.last())
        assertEquals("45min", picker.values[picker.currentItemPosition])
        var told: Any? = null
        picker.setOnItemSelectedListener { _, data, _ -> told = data }
        // Index 6 holds 30 + 6 × 5 = 60 minutes, so the listener must receive "60min".
        picker.scrollTo(6)
        assertEquals("60min", told)
    }
}
