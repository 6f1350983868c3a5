/*
 * Wheel picker of the twelve month labels, formatted with the month_format resource in the default
 * locale; each position equals the zero-based Calendar month. Scrolling onto a new position or
 * settling on an item calls notifyDayPicker. Through the listener's dayPicker, that call notifies
 * its date listeners, schedules a refresh and updates the maximum day from the day picker's
 * selected date. selectedMonth holds the last scrolled position, so mid-scroll notifications fire
 * only when the month changes.
 */
package com.calvotro.classtable.ui.view.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.calvotro.classtable.MonthPickerListener;
import com.calvotro.classtable.R;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WheelMonthPicker extends WheelPicker<String> {
    public MonthPickerListener listener;
    public int selectedMonth;

    public WheelMonthPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final int findIndexOfDate(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        return instance.get(Calendar.MONTH);
    }

    @Override
    public final List<String> generateAdapterValues(boolean showOnlyFutureDates) {
        List<String> arrayList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getContext().getString(R.string.month_format), Locale.getDefault());
        Calendar instance = Calendar.getInstance(Locale.getDefault());
        // Pinning the day to 1 first stops months rolling over. On the 31st, setting the month to
        // February would otherwise land in March and list March twice.
        instance.set(Calendar.DAY_OF_MONTH, 1);
        for (int month = 0; month < 12; month++) {
            instance.set(Calendar.MONTH, month);
            arrayList.add(simpleDateFormat.format(instance.getTime()));
        }
        return arrayList;
    }

    @Override
    public final void init() {
    }

    @Override
    public final String initDefault() {
        TimeZone timeZone = TimeZone.getDefault();
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        Date time = Calendar.getInstance(timeZone).getTime();
        TimeZone timeZone2 = TimeZone.getDefault();
        if (timeZone2 == null) {
            timeZone2 = TimeZone.getDefault();
        }
        Calendar instance = Calendar.getInstance(timeZone2);
        instance.setTime(time);
        instance.set(Calendar.MILLISECOND, 0);
        instance.set(Calendar.SECOND, 0);
        // Returns the month index as text rather than a label, so in May this is "4".
        return String.valueOf(instance.get(Calendar.MONTH));
    }

    @Override
    public final void onItemCurrentScroll(int position, String item) {
        // Notifies before recording the position, and only when it differs, so a scroll that stays
        // on one month sends no repeats.
        if (selectedMonth != position) {
            notifyDayPicker();
            selectedMonth = position;
        }
    }

    @Override
    public final void onItemSelected(int position, String item) {
        notifyDayPicker();
    }

    /**
     * Requires listener.dayPicker to be set whenever listener is. The max day is updated last,
     * from a Calendar built on the day picker's selected date after the refresh was scheduled.
     */
    public final void notifyDayPicker() {
        MonthPickerListener listener = this.listener;
        if (listener != null) {
            DayPicker dayPicker = listener.dayPicker;
            dayPicker.notifyDateListeners();
            dayPicker.scheduleRefresh(this);
            Calendar instance = Calendar.getInstance();
            instance.setTime(dayPicker.getSelectedDate());
            dayPicker.updateMaxDay(instance);
        }
    }
}
