package com.calvotro.classtable

import com.calvotro.classtable.ui.activity.SettingActivity

/**
 * A settings switch: 0 auto backup, 1 auto-pin the nearest exam, 2 class and tomorrow reminders
 * (rescheduled), 3 exam reminders (rescheduled). The value is stored under its SETTINGS_* key.
 */
class SettingCheckedListener(private val activity: SettingActivity, private val code: Int) : MenuCheckListener {

    override fun onChecked(checked: Boolean) {
        // Any code above 2 falls to the exam reminder key.
        val key = when (code) {
            0 -> "SETTINGS_AUTO_BACKUP"
            1 -> "SETTINGS_AUTO_PIN_RECENT_TEST"
            2 -> "SETTINGS_CLASS_NOTIFY"
            else -> "SETTINGS_TEST_NOTIFY"
        }
        // apply() updates the in-memory preferences at once, so the schedulers below already read
        // the new value.
        activity.getDefaultPreferences().edit().putBoolean(key, checked).apply()
        // Codes 0 and 1 only store the value; nothing is rescheduled.
        when (code) {
            2 -> {
                // Class reminders and the weekly ones share this switch, so both are rescheduled.
                ClassReminderScheduler.scheduleClassReminders()
                ClassReminderScheduler.scheduleWeekClassReminders()
            }
            3 -> ClassReminderScheduler.scheduleTestReminders()
        }
    }
}
