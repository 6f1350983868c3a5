/*
 * Sends a compound button's new checked state to one of three handlers, casting the stored target
 * to match the kind. Kind 1 saves a preference and may schedule reminders, and the other kinds
 * forward the state to an optional listener.
 */
package com.calvotro.classtable;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.calvotro.classtable.ui.view.ListItemView;
import com.calvotro.classtable.ui.view.MenuItemView;

/**
 * Routes a checked change by kind: 1 for a ScheduleAdapter, 2 for a ListItemView,
 * and any other value for a MenuItemView. target must be that type, or the cast fails.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckedChangeDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object obj = this.target;
        switch (this.kind) {
            case 1:
                ((ExamFragmentHolder) ((ScheduleAdapter) obj).owner).getClass();
                // Saves the state under SP_WEEKCAL_PUSH_ENABLE in the default preferences. apply
                // writes in the background, so reminder scheduling does not wait for the disk
                // write.
                SharedPreferences.Editor editor = PreferenceUtilsKt.getDefaultPreferences(AppContext.get()).edit();
                editor.putBoolean("SP_WEEKCAL_PUSH_ENABLE", isChecked);
                editor.apply();
                // Reminders are scheduled only when the switch turns on. Turning it off just
                // stores false, and this method cancels nothing.
                if (isChecked) {
                    ClassReminderScheduler.scheduleWeekExamReminders();
                }
                return;
            case 2:
                // With no listener set, the change is ignored without error.
                ItemListener itemListener = ((ListItemView) obj).getCheckListener();
                if (itemListener != null) {
                    itemListener.onChecked(isChecked);
                    return;
                }
                return;
            default:
                // As above, a MenuItemView with no listener drops the change.
                MenuCheckListener checkListener = ((MenuItemView) obj).getOnCheckedChanged();
                if (checkListener != null) {
                    checkListener.onChecked(isChecked);
                    return;
                }
                return;
        }
    }
}
