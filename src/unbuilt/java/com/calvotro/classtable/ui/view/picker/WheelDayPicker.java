package com.calvotro.classtable.ui.view.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.calvotro.classtable.DayPickerListener;
import com.calvotro.classtable.PickerHelper;
import com.calvotro.classtable.R;
import com.calvotro.classtable.WheelPicker;

import j$.time.LocalDate;
import j$.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of every date in one calendar year, chosen by year; items are LocalDate objects.
 */
public class WheelDayPicker extends WheelPicker {
    public ArrayList days;
    public DayPickerListener listener;
    public int year = LocalDate.now().getYear();

    public WheelDayPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        helper = new PickerHelper(this);
    }

    @Override
    public final List loadItems(boolean entireDay) {
        ArrayList days = new ArrayList<>();
        // From Jan 1 to Dec 31 inclusive, so a leap year gives 366 items and other years 365.
        LocalDate startDate = LocalDate.of(year, 1, 1);
        LocalDate endDate = LocalDate.of(year, 12, 31);
        LocalDate date = startDate;
        // 循环直到达到结束日期
        while (!date.isAfter(endDate)) {
            days.add(date);
            date = date.plusDays(1); // 移动到下一天
        }
        // The list is rebuilt on every load and kept in days, so a year change needs a reload to
        // show.
        this.days = days;
        return this.days;
    }

    @Override
    public final String formatItem(Object o) {
        if (o instanceof LocalDate) {
             LocalDate
                    localDate = (LocalDate) o;

            // Dates are shown with the day_format string resource; any other item falls back to
            // toString.
            return localDate.format(DateTimeFormatter.ofPattern(getContext().getString(R.string.day_format)));
        }
        return o.toString();
    }

    @Override
    public final void onReset() {
        // A reset goes back to the current year; the list changes only once items are reloaded.
        year = LocalDate.now().getYear();
    }

    @Override
    public final Object getCurrentValue() {
        return LocalDate.now();
    }

    @Override
    public final void onItemSelected(int i, Object o) {
        LocalDate date = (LocalDate) o;
        if (listener != null) {
            date.format(DateTimeFormatter.ofPattern(getContext().getString(R.string.day_format)));
            // The formatted text is discarded; only the notify call reaches the listener.
            listener.picker.notifyDateChanged();
        }
    }
}
