// Stand-in for com.github.florent37:singledateandtimepicker's widget.WheelMinutePicker, which no registry
// here serves. Only what the app's date pickers use; small and plain, not the library's code.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Minutes 00 to 55 in steps of 5, the library's default step. */
public class WheelMinutePicker extends WheelPicker<String> {

    public interface OnMinuteChangedListener {
        void onMinuteChanged(WheelMinutePicker picker, int minutes);
    }

    private OnMinuteChangedListener minuteChangedListener;

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
    }

    @Override
    protected String initDefault() {
        return getFormattedValue(Calendar.getInstance().get(Calendar.MINUTE));
    }

    @Override
    protected List<String> generateAdapterValues(boolean showOnlyFutureDates) {
        List<String> minutes = new ArrayList<>();
        for (int minute = 0; minute < 60; minute += 5) minutes.add(getFormattedValue(minute));
        return minutes;
    }

    @Override
    protected String getFormattedValue(Object value) {
        if (value instanceof String) return (String) value;
        if (value instanceof Date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) value);
            value = calendar.get(Calendar.MINUTE);
        }
        return String.format(Locale.ROOT, "%02d", value);
    }

    @Override
    protected void onItemSelected(int position, String item) {
        if (minuteChangedListener != null) minuteChangedListener.onMinuteChanged(this, Integer.parseInt(item));
    }

    public WheelMinutePicker setOnMinuteChangedListener(OnMinuteChangedListener listener) {
        minuteChangedListener = listener;
        return this;
    }

    public int getCurrentMinute() {
        return Integer.parseInt(getValues().get(getCurrentItemPosition()));
    }
}
