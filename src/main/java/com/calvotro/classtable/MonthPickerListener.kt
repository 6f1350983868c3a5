/*
 * Routes year and day-of-month wheel changes into one handler that first notifies the DayPicker's
 * date listeners, then schedules a refresh of the changed wheel, then recomputes the day range.
 */
package com.calvotro.classtable

import com.calvotro.classtable.ui.view.picker.DayPicker
import com.github.florent37.singledateandtimepicker.widget.WheelDayOfMonthPicker
import com.github.florent37.singledateandtimepicker.widget.WheelYearPicker
import java.util.Calendar

/** A change of year, month or day: the day picker tells its listeners and refreshes its day range. */
class MonthPickerListener(@JvmField val dayPicker: DayPicker) :
    WheelYearPicker.OnYearSelectedListener, WheelDayOfMonthPicker.DayOfMonthSelectedListener {

    override fun onYearSelected(picker: WheelYearPicker, position: Int, year: Int) = onChanged(picker)

    override fun onDayOfMonthSelected(picker: WheelDayOfMonthPicker, dayIndex: Int) = onChanged(picker)

    private fun onChanged(picker: com.github.florent37.singledateandtimepicker.widget.WheelPicker<*>) {
        dayPicker.notifyDateListeners()
        dayPicker.scheduleRefresh(picker)
        // The Calendar comes from getInstance, so it uses the device's default time zone; only its
        // time is replaced by the selected date.
        dayPicker.updateMaxDay(Calendar.getInstance().apply { time = dayPicker.getSelectedDate() })
    }
}
