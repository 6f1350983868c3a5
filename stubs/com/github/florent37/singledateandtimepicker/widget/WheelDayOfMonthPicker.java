// Stand-in for com.github.florent37:singledateandtimepicker's widget.WheelDayOfMonthPicker, which no
// registry here serves. Only what the app's day picker uses; small and plain, not the library's code.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Days 1 to daysInMonth; position = day - 1. */
public class WheelDayOfMonthPicker extends WheelPicker<String> {

    public interface DayOfMonthSelectedListener {
        void onDayOfMonthSelected(WheelDayOfMonthPicker picker, int dayIndex);
    }

    private int daysInMonth;
    private DayOfMonthSelectedListener dayOfMonthSelectedListener;

    public WheelDayOfMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        daysInMonth = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected String initDefault() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected List<String> generateAdapterValues(boolean showOnlyFutureDates) {
        List<String> days = new ArrayList<>();
        for (int day = 1; day <= daysInMonth; day++) days.add(String.valueOf(day));
        return days;
    }

    @Override
    public int findIndexOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return Math.min(calendar.get(Calendar.DAY_OF_MONTH), daysInMonth) - 1;
    }

    @Override
    protected void onItemSelected(int position, String item) {
        if (dayOfMonthSelectedListener != null) dayOfMonthSelectedListener.onDayOfMonthSelected(this, position);
    }

    public void setDayOfMonthSelectedListener(DayOfMonthSelectedListener listener) {
        dayOfMonthSelectedListener = listener;
    }

    public int getDaysInMonth() {
        return daysInMonth;
    }

    /** Call updateAdapter() afterwards to show the new count. */
    public void setDaysInMonth(int days) {
        daysInMonth = days;
    }
}
