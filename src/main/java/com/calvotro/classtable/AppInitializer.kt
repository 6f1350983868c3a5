package com.calvotro.classtable

/**
 * Re-arms the reminders after the stored data changed: [init] the class reminders and [start] the
 * exam reminders after a backup import, [refresh] all reminders after an exam was saved.
 */
object AppInitializer {
    /**
     * These only forward to ClassReminderScheduler, which does the scheduling.
     */
    @JvmStatic
    fun init() = ClassReminderScheduler.scheduleClassReminders()

    @JvmStatic
    fun start() = ClassReminderScheduler.scheduleTestReminders()

    @JvmStatic
    fun refresh() = ClassReminderScheduler.refreshAlarms()
}
