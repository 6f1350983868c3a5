// Stand-in for com.github.florent37:singledateandtimepicker's widget.WheelHourPicker, which no registry
// here serves. Only what the app's date pickers use; small and plain, not the library's code.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Hours 00 to 23. */
public class WheelHourPicker extends WheelPicker<String> {

    public interface OnHourChangedListener {
        void onHourChanged(WheelHourPicker picker, int hour);
    }

    private OnHourChangedListener hourChangedListener;

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
    }

    @Override
    protected String initDefault() {
        return getFormattedValue(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    @Override
    protected List<String> generateAdapterValues(boolean showOnlyFutureDates) {
        List<String> hours = new ArrayList<>();
        for (int hour = 0; hour <= 23; hour++) hours.add(getFormattedValue(hour));
        return hours;
    }

    @Override
    protected String getFormattedValue(Object value) {
        if (value instanceof String) return (String) value;
        if (value instanceof Date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) value);
            value = calendar.get(Calendar.HOUR_OF_DAY);
        }
        return String.format(Locale.ROOT, "%02d", value);
    }

    @Override
    protected void onItemSelected(int position, String item) {
        if (hourChangedListener != null) hourChangedListener.onHourChanged(this, Integer.parseInt(item));
    }

    public WheelHourPicker setHourChangedListener(OnHourChangedListener listener) {
        hourChangedListener = listener;
        return this;
    }

    public int getCurrentHour() {
        return Integer.parseInt(getValues().get(getCurrentItemPosition()));
    }
}
