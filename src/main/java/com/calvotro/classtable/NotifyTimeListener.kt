package com.calvotro.classtable

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.view.View
import com.calvotro.classtable.ui.activity.NotificationSettingActivity

/**
 * Clicks of the notification settings screen by [kind]: 0 back, 1 the time of tomorrow's-classes
 * reminder, 2 the lead before exams, 3 the lead before classes. A changed setting is shown and
 * the reminders are set again.
 */
class NotifyTimeListener(val activity: NotificationSettingActivity, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val preferences = activity.getDefaultPreferences()
        when (kind) {
            0 -> activity.finish()
            // A 24-hour dialog, seeded with the current reminder time.
            1 -> TimePickerDialog(activity, { _, hour, minute ->
                preferences.edit()
                    .putInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_CLASS_HOUR", hour)
                    .putInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_CLASS_MINUTE", minute)
                    .apply()
                // apply() has already updated the in-memory values, so the reload and the
                // rescheduling read the new time.
                activity.loadData()
                ClassReminderScheduler.refreshAlarms()
            }, activity.tomorrowClassNotifyTime.hour, activity.tomorrowClassNotifyTime.minute, true).show()
            else -> {
                // Kinds 2 and 3 share one list of choices; the stored value is the chosen item's
                // index, default 1.
                val key = if (kind == 2) "SETTINGS_NOTIFY_TIME_BEFORE_TEST" else "SETTINGS_NOTIFY_TIME_BEFORE_CLASS"
                AlertDialog.Builder(activity)
                    .setSingleChoiceItems(R.array.notify_time_before, preferences.getInt(key, 1)) { dialog, which ->
                        preferences.edit().putInt(key, which).apply()
                        dialog.dismiss()
                        activity.loadData()
                        // The reminders are set again so the new lead takes effect.
                        ClassReminderScheduler.refreshAlarms()
                    }
                    .show()
            }
        }
    }
}
