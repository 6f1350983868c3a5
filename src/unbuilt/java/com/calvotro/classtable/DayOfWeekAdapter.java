/*
 * List adapter for a calendar's day-of-week header row. It holds one Calendar and moves its field
 * 7 (DAY_OF_WEEK) to each column's day, starting from firstDayOfWeek and wrapping past the week's
 * end. It then reads a compact display name for the label and a long name for the content
 * description.
 */
package com.calvotro.classtable;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public final class DayOfWeekAdapter extends BaseAdapter {
    /**
     * Calendar style 4 is the narrow form, available from API 26; older devices use style 1, the
     * short form.
     */
    public static final int DAY_NAME_STYLE = Build.VERSION.SDK_INT >= 26 ? 4 : 1;
    public final Calendar calendar = CalendarUtils.getCalendar(null);
    public final int daysInWeek = calendar.getMaximum(7);
    public final int firstDayOfWeek;

    public DayOfWeekAdapter() {
        this.firstDayOfWeek = calendar.getFirstDayOfWeek();
    }

    @Override
    public final int getCount() {
        return this.daysInWeek;
    }

    @Override
    public final Object getItem(int i) {
        if (i >= this.daysInWeek) {
            return null;
        }
        // Wraps into 1..daysInWeek: with firstDayOfWeek 2 and 7 days, position 6 gives 8, which is
        // reduced to 1.
        int i2 = this.firstDayOfWeek + i;
        int i3 = this.daysInWeek;
        if (i2 > i3) {
            i2 -= i3;
        }
        return Integer.valueOf(i2);
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView = (TextView) view;
        if (view == null) {
            textView = (TextView) LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.mtrl_calendar_day_of_week, viewGroup, false);
        }
        int i2 = this.firstDayOfWeek + i;
        int i3 = this.daysInWeek;
        if (i2 > i3) {
            i2 -= i3;
        }
        this.calendar.set(7, i2);
        Locale locale = textView.getResources().getConfiguration().locale;
        textView.setText(this.calendar.getDisplayName(7, DAY_NAME_STYLE, locale));
        textView.setContentDescription(String.format(viewGroup.getContext()
                        .getString(R.string.mtrl_picker_day_of_week_column_header),
                this.calendar.getDisplayName(7, 2, Locale.getDefault())));
        return textView;
    }

    /**
     * The calendar field is still created by its initializer; only the start day comes from the
     * argument.
     */
    public DayOfWeekAdapter(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }
}
