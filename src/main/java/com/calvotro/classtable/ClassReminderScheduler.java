/*
 * Turns stored class times and exams, plus the user's reminder settings, into broadcast alarms
 * aimed at AlarmReceiver. operation builds the PendingIntent that identifies an alarm,
 * scheduleReminder replaces any alarm with that identity, and cancelReminder removes it. Each
 * schedule method reads its settings, cancels reminders for every stored record, and then, if
 * enabled, queries the records and hands them to consumers built with the chosen delay.
 * refreshAlarms runs all four schedule methods, but each reads the preferences afresh and can also
 * be called alone.
 */
package com.calvotro.classtable;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.extension.realm.RealmExtensionsKt;
import com.calvotro.classtable.extension.realm.RealmExtensionsSingleKt;
import com.calvotro.classtable.ui.receiver.AlarmReceiver;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.time.DayOfWeek;
import java.time.LocalDate;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ClassReminderScheduler {

    /**
     * Created on first getValue and reused after that; every caller casts the value to
     * AlarmManager.
     */
    public static final Lazy alarmManager = LazyKt.lazy(new ConfigChangeListener(0));

    /**
     * Cancel still matches when content differs, because PendingIntent matching compares action,
     * component and request code but not extras; FLAG_UPDATE_CURRENT writes the new title and
     * content into an existing match.
     */
    private static PendingIntent operation(String title, String type, String content) {
        Intent intent = new Intent(AppContext.getContext(), AlarmReceiver.class);
        intent.setAction(type);
        intent.putExtra("VALUE_MESSAGE", title);
        intent.putExtra("VALUE_EXTRA", content);
        // The request code is the title's hash (a class time's or exam's id), so an alarm for the
        // same title replaces the earlier one, whatever its content, and cancel removes it. The
        // tomorrow and weekly alarms, whose title is their changing text, use their type's hash:
        // one alarm each.
        String key = "ALARM_TOMORROW".equals(type) || "ALARM_WEEKLY".equals(type) ? type : title;
        return PendingIntent.getBroadcast(AppContext.getContext(), key.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** Removes the alarm that scheduleReminder set for this title and type. */
    public static void cancelReminder(String title, String type) {
        ((AlarmManager) alarmManager.getValue()).cancel(operation(title, type, null));
    }

    /**
     * Cancelling first drops any pending alarm with the same identity, so two calls for one title
     * leave only the later trigger time. triggerTime is wall-clock milliseconds, as RTC_WAKEUP
     * reads it.
     */
    public static void scheduleReminder(long triggerTime, String title, String type, String content) {
        PendingIntent operation = operation(title, type, content);
        ((AlarmManager) alarmManager.getValue()).cancel(operation);

        // For example, on API 31 or later without exact-alarm permission the inexact
        // setAndAllowWhileIdle is used; on older releases, or with the permission, an exact alarm
        // is set, which also fires in idle mode from API 23.
        int sdk = Build.VERSION.SDK_INT;
        // Fall back to inexact alarms when exact ones are not permitted
        if (sdk >= Build.VERSION_CODES.S &&
                !((AlarmManager) alarmManager.getValue()).canScheduleExactAlarms()) {
            AlarmManager manager = (AlarmManager) alarmManager.getValue();
            if (sdk >= Build.VERSION_CODES.M) {
                manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, operation);
            } else {
                manager.set(AlarmManager.RTC_WAKEUP, triggerTime, operation);
            }
        } else {
            AlarmManager manager = (AlarmManager) alarmManager.getValue();
            if (sdk >= Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, operation);
            } else {
                manager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, operation);
            }
        }
    }

    /**
     * Sets every reminder again from the stored courses, exams and settings.
     */
    public static void refreshAlarms() {
        scheduleClassReminders();
        scheduleTestReminders();
        scheduleWeekClassReminders();
        scheduleWeekExamReminders();
    }

    public static void scheduleClassReminders() {
        long delay;
        // The stored choice maps 0 to 0, 1 to 10, 2 to 15, 3 to 30 and 4 to 60; any other value,
        // such as 7, reaches default, which falls through into case 1 and gives 10.
        switch (PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getInt("SETTINGS_NOTIFY_TIME_BEFORE_CLASS", 1)) {
            case 0:
                delay = 0;
                break;
            default:
            case 1:
                delay = 10;
                break;
            case 2:
                delay = 15;
                break;
            case 3:
                delay = 30;
                break;
            case 4:
                delay = 60;
                break;

        }
        // table_id is "default" when none is stored and is handed to the map step along with the
        // class times the query returns.
        final String table_id = PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getString("SP_CLASSTABLE_ID", "default");
        final boolean is_enabled = PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getBoolean("SETTINGS_CLASS_NOTIFY", true);
        // Alarms set before are removed first, so that none stays for a class no longer due (its
        // table or reminder switched, or class reminders turned off).
        for (ClassTime time : RealmExtensionsKt.findAll(new ClassTime())) {
            cancelReminder(time.getTimeId(), "ALARM_CLASS");
        }
        if (is_enabled) {
            // observeOn and subscribeOn both use the io scheduler, so the map and the subscriber
            // run off the main thread and this method returns before any alarm is set.
            RealmExtensionsSingleKt.queryAsync(new ClassTime(), null, null, new TableMapper(4)).observeOn(Schedulers.io())

                    .map(new RxFunction(6, new BackupRestorer(table_id, 7)))
                    .subscribeOn(Schedulers.io()).subscribe(new RxConsumer(16, new ClassAlarmScheduler(delay, 0)));
        }
    }

    public static void scheduleTestReminders() {
        long delay;
        switch (PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getInt("SETTINGS_NOTIFY_TIME_BEFORE_TEST", 1)) {
            case 0:
                delay = 0;
                break;
            default:
            case 1:
                delay = 10;
                break;
            case 2:
                delay = 15;
                break;
            case 3:
                delay = 30;
                break;
            case 4:
                delay = 60;
                break;

        }

        final boolean is_enabled = PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getBoolean("SETTINGS_TEST_NOTIFY", true);
        // Every stored exam's alarm is cancelled before any is set again, so turning exam
        // reminders off leaves none behind.
        for (Exam exam : RealmExtensionsKt.findAll(new Exam())) {
            cancelReminder(exam.getExamID(), "ALARM_TEST");
        }
        if (is_enabled) {
            RealmExtensionsSingleKt.queryAsync(new Exam(), null, null, new TableMapper(12)).observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io()).subscribe(new RxConsumer(19, new ClassAlarmScheduler(delay, 1)));
        }
    }

    public static void scheduleWeekClassReminders() {
        final String table_id = PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getString("SP_CLASSTABLE_ID", "default");
        // Shares the class reminder switch with scheduleClassReminders, so one setting turns off
        // both.
        final boolean is_enabled = PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getBoolean("SETTINGS_CLASS_NOTIFY", true);
        // The empty title does not matter: tomorrow alarms are keyed by their type, so this
        // removes the one tomorrow alarm whatever text it carried.
        cancelReminder("", "ALARM_TOMORROW");
        if (is_enabled) {
            // On a Sunday nextWeek is true, which goes to the query mapper and passes 6 instead of
            // 5 to the map step; any other day gives false and 5.
            boolean nextWeek = false;
            final LocalDate localDate = LocalDate.now();
            if (localDate.getDayOfWeek() == DayOfWeek.SUNDAY) {
                nextWeek = true;
            }
            RealmExtensionsSingleKt.queryAsync(new ClassTime(), null, null, new ExamUpdater(nextWeek, 1)).observeOn(Schedulers.io())

                    .map(new RxFunction(4, new BackupRestorer(table_id, nextWeek ? 6 : 5)))
                    .subscribeOn(Schedulers.io()).subscribe(new RxConsumer(18, new NotifyConsumer(8)));
        }
    }

    public static void scheduleWeekExamReminders() {
        // This one cancels nothing before querying, and its switch is SP_WEEKCAL_PUSH_ENABLE
        // rather than a notify setting.
        boolean is_enabled = PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getBoolean("SP_WEEKCAL_PUSH_ENABLE", true);
        if (is_enabled) {
            RealmExtensionsSingleKt.queryAsync(new Exam(), null, null, new TableMapper(12)).observeOn(Schedulers.io())

                    .subscribeOn(Schedulers.io()).subscribe(new RxConsumer(17, new NotifyConsumer(7)));
        }
    }

}
