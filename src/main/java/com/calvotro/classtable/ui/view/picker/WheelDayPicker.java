/*
 * Wheel picker whose entries are every calendar day of one year, taken from year and rebuilt into
 * days whenever the adapter values are generated. Each day is labelled with the day_format string
 * resource, and today is the default. A selection made while a listener is attached asks
 * listener.picker to refresh its display.
 */
package com.calvotro.classtable.ui.view.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.calvotro.classtable.DayPickerListener;
import com.calvotro.classtable.R;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class WheelDayPicker extends WheelPicker<LocalDate> {
    public ArrayList<LocalDate> days;
    public DayPickerListener listener;
    /**
     * Year whose days are listed. It is set here and again in init to the current year, and a
     * different value takes effect only the next time the values are generated.
     */
    public int year = LocalDate.now().getYear();

    public WheelDayPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected final List<LocalDate> generateAdapterValues(boolean showOnlyFutureDates) {
        ArrayList<LocalDate> days = new ArrayList<>();
        // Covers Jan 1 to Dec 31 inclusive, because the loop stops only once date passes endDate,
        // so 2023 yields 365 entries and 2024 yields 366.
        LocalDate startDate = LocalDate.of(year, 1, 1);
        LocalDate endDate = LocalDate.of(year, 12, 31);
        LocalDate date = startDate;
        // 循环直到达到结束日期
        while (!date.isAfter(endDate)) {
            days.add(date);
            date = date.plusDays(1); // 移动到下一天
        }
        // The same list is kept in days, so other code can map a wheel position back to its date.
        this.days = days;
        return this.days;
    }

    @Override
    protected final String getFormattedValue(Object o) {
        if (o instanceof LocalDate) {
             LocalDate
                    localDate = (LocalDate) o;

            return localDate.format(DateTimeFormatter.ofPattern(getContext().getString(R.string.day_format)));
        }
        // Values that are not dates fall back to toString instead of the day pattern.
        return o.toString();
    }

    @Override
    protected final void init() {
        year = LocalDate.now().getYear();
    }

    @Override
    protected final LocalDate initDefault() {
        return LocalDate.now();
    }

    @Override
    protected final void onItemSelected(int position, LocalDate date) {
        // Without a listener a selection has no effect.
        if (listener != null) {
            date.format(DateTimeFormatter.ofPattern(getContext().getString(R.string.day_format)));
            listener.picker.refreshDisplay();
        }
    }
}
