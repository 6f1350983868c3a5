/*
 * Keeps a DateAndTimePicker's display in step with its hour, minute and year wheels, all through
 * the one picker given to the constructor. Hour and minute changes only redraw. A year change
 * first rebuilds the day wheel for that year and reselects the same calendar day, then redraws.
 */
package com.calvotro.classtable;

import com.calvotro.classtable.ui.view.picker.DateAndTimePicker;
import com.calvotro.classtable.ui.view.picker.WheelDayPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker;
import com.github.florent37.singledateandtimepicker.widget.WheelYearPicker;

import java.time.LocalDate;

public final class DayPickerListener implements WheelYearPicker.OnYearSelectedListener, WheelHourPicker.OnHourChangedListener, WheelMinutePicker.OnMinuteChangedListener {
    @Override
    public void onMinuteChanged(WheelMinutePicker minutePicker, int minutes) {
        this.picker.refreshDisplay();
    }

    @Override
    public void onHourChanged(WheelHourPicker hourPicker, int hour) {
        this.picker.refreshDisplay();
    }

    @Override
    public void onYearSelected(WheelYearPicker yearPicker, int position, int year) {
        DateAndTimePicker picker;
        picker = this.picker;
        WheelDayPicker wheelDayPicker = picker.dayPicker;
        LocalDate localDate = picker
                .getDateTime()
                .withYear(year)
                .toLocalDate();
        // Throws NullPointerException here if the picker has no day wheel.
        wheelDayPicker.getClass();
        wheelDayPicker.year = localDate.getYear();
        wheelDayPicker.updateAdapter();
        // Runs after updateAdapter so that days already holds the new year's dates; indexOf gives
        // -1 when the date is not among them.
        wheelDayPicker.setSelectedItemPosition(wheelDayPicker.days.indexOf(localDate));
        picker.refreshDisplay();
    }

    public final DateAndTimePicker picker;

    public DayPickerListener(DateAndTimePicker picker) {
        this.picker = picker;
    }
}
