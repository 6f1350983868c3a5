/*
 * Runnable acting on a SingleDateAndTimePicker according to type. With 0 it compares the picker's
 * d() result with its m field, passing both through b.o, and when the first is before the second
 * it calls p(f(m)) on each wheel in j. Any other type only calls picker.getClass(), which does
 * nothing beyond throwing for a null picker.
 */
package com.calvotro.classtable;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.ArrayList;
import java.util.Date;

public final class DatePickerRunnable implements Runnable {
    public final int type;
    public final SingleDateAndTimePicker picker;

    public DatePickerRunnable(SingleDateAndTimePicker singleDateAndTimePicker, int i) {
        this.type = i;
        this.picker = singleDateAndTimePicker;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SingleDateAndTimePicker singleDateAndTimePicker = picker;
                // With m null, the comparison is skipped and no wheel changes.
                if (singleDateAndTimePicker.m != null) {
                    Date date = singleDateAndTimePicker.d();
                    if (singleDateAndTimePicker.b.o(date).before(singleDateAndTimePicker.b.o(singleDateAndTimePicker.m))) {
                        for (tH wheelPicker : (ArrayList<tH>) singleDateAndTimePicker.j) {
                            wheelPicker.p(wheelPicker.f(singleDateAndTimePicker.m));
                        }
                    }
                }
                return;
            default:
                this.picker.getClass();
                return;
        }
    }
}
