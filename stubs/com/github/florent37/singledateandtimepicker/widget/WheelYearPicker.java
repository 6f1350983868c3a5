// Stand-in for com.github.florent37:singledateandtimepicker's widget.WheelYearPicker, which no registry
// here serves. Only what the app's date pickers use; small and plain, not the library's code.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Years from 150 before to 100 after the current one. */
public class WheelYearPicker extends WheelPicker<String> {

    public interface OnYearSelectedListener {
        void onYearSelected(WheelYearPicker picker, int position, int year);
    }

    protected int minYear;
    protected int maxYear;
    private OnYearSelectedListener onYearSelectedListener;

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        minYear = currentYear - 150;
        maxYear = currentYear + 100;
    }

    @Override
    protected String initDefault() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    @Override
    protected List<String> generateAdapterValues(boolean showOnlyFutureDates) {
        List<String> years = new ArrayList<>();
        for (int year = minYear; year <= maxYear; year++) years.add(String.valueOf(year));
        return years;
    }

    @Override
    public int findIndexOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int index = calendar.get(Calendar.YEAR) - minYear;
        return index < 0 || index > maxYear - minYear ? -1 : index;
    }

    @Override
    protected void onItemSelected(int position, String item) {
        if (onYearSelectedListener != null) onYearSelectedListener.onYearSelected(this, position, minYear + position);
    }

    public void setOnYearSelectedListener(OnYearSelectedListener listener) {
        onYearSelectedListener = listener;
    }

    public int getCurrentYear() {
        return minYear + getCurrentItemPosition();
    }
}
