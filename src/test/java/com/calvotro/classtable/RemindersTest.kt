/*
 * Drives the reminder settings through the settings screens and checks the alarms and
 * notifications that result. It saves three alerting classes and an exam, then picks a class lead
 * twice from the settings dialog. After each pick it polls the shadow AlarmManager until the class
 * alarm reaches the expected time. It then hands every scheduled alarm's intent straight to
 * AlarmReceiver and inspects the notifications by channel. Last, it clicks the class reminder
 * switch and checks what stays scheduled.
 */
package com.calvotro.classtable

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.save
import com.calvotro.classtable.ui.activity.ClassDetailActivity
import com.calvotro.classtable.ui.activity.MainActivity
import com.calvotro.classtable.ui.activity.NotificationSettingActivity
import com.calvotro.classtable.ui.activity.SettingActivity
import com.calvotro.classtable.ui.activity.TestDetailActivity
import com.calvotro.classtable.ui.receiver.AlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read when the test instance is built, before atNoon changes the default. atNoon sets the
     * offset to floorMod(24 − UTC hour, 24) − 12, always in −12..+11. For example, at 15:00 UTC
     * that gives −3, so local time is 12:xx.
     */
    private val zone = TimeZone.getDefault()

    /** A zone where it is now about noon, so the day's classes and leads fit before midnight. */
    @Before fun atNoon() = TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(24 - ZonedDateTime.now(ZoneOffset.UTC).hour, 24) - 12)))

    @After fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * A getter, so each use shadows the AlarmManager of the application running at that moment.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * Begin and end are the same minute, so only the start counts. Each class sits in the table
     * with id "default" and has shouldAlert set, so it takes part in reminders.
     */
    private fun saveClass(id: String, day: LocalDate, begin: LocalTime) = ClassTime().apply {
        timeId = id
        dayOfWeek = day.dayOfWeek.value
        beginAtHour = begin.hour; beginAtMinute = begin.minute
        endAtHour = begin.hour; endAtMinute = begin.minute
        courseClass = CourseClass().apply {
            course = Course().apply { courseId = id; name = id; shouldAlert = true; classTable = ClassTable().apply { tableId = "default" } }
        }
    }.save()

    /**
     * Goes SettingActivity → notification item → the started NotificationSettingActivity →
     * class-notify-time dialog, then clicks item lead. Alarms may be set after the main looper
     * goes idle. So it idles and polls up to 50 times, 100 ms apart, until there are at least
     * three alarms and ALARM_CLASS equals classAt. On timeout it returns the last map anyway and
     * lets the caller's assertion fail.
     */
    private fun alarmsAfterSettingTheClassLead(lead: Int, classAt: Long): Map<String, Long> {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<android.view.View>(R.id.menuNotifySetting).performClick()
        val started = shadowOf(settings).nextStartedActivity
        Robolectric.buildActivity(NotificationSettingActivity::class.java, started).setup().get()
            .findViewById<android.view.View>(R.id.menuClassNotifyTime).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(lead)
        var found = mapOf<String, Long>()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            found = alarms.scheduledAlarms.associate { shadowOf(it.operation).savedIntent.action!! to it.triggerAtMs }
            if (found.size >= 3 && found["ALARM_CLASS"] == classAt) break
            Thread.sleep(100)
        }
        return found
    }

    @Test
    fun settingTheClassLeadSetsTheClassTomorrowAndExamAlarmsAndMovesTheClassOne() {
        // Ninety minutes ahead, so both the 15 and the 30 minute lead still fall later today.
        val begin = LocalTime.now().plusMinutes(90).withSecond(0).withNano(0)
        saveClass("Maths", LocalDate.now(), begin)
        saveClass("Art", LocalDate.now().plusDays(1), LocalTime.of(9, 0))
        saveClass("Bio", LocalDate.now().plusDays(1), LocalTime.of(8, 0))
        // One week ahead at a whole minute, so the exam alarm 10 minutes earlier can be compared
        // exactly.
        val examAt = LocalDateTime.now().plusWeeks(1).withSecond(0).withNano(0)
        Exam().apply {
            name = "Physics"; year = examAt.year; month = examAt.monthValue; day = examAt.dayOfMonth
            second = examAt.toLocalTime().toSecondOfDay(); timezoneName = ZoneId.systemDefault().id
            timestamp = examAt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }.save()

        // Dialog item 2 is expected to give a 15 minute lead and item 3 a 30 minute one, as the
        // two assertions check.
        val at15 = toTodayDate(begin.minusMinutes(15)).time
        assertEquals(at15, alarmsAfterSettingTheClassLead(2, at15)["ALARM_CLASS"])
        val at30 = toTodayDate(begin.minusMinutes(30)).time
        val moved = alarmsAfterSettingTheClassLead(3, at30)
        assertEquals(at30, moved["ALARM_CLASS"])
        // The second choice must move the one class alarm, not add another beside it.
        assertEquals(1, alarms.scheduledAlarms.count { shadowOf(it.operation).savedIntent.action == "ALARM_CLASS" })
        // The tomorrow reminder is expected at 21:00 today.
        assertEquals(toTodayDate(LocalTime.of(21, 0)).time, moved["ALARM_TOMORROW"])
        assertEquals(examAt.minusMinutes(10).toDate(ZoneId.systemDefault()).time, moved["ALARM_TEST"])

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Fires every scheduled alarm by hand, in the order the shadow lists them.
        for (alarm in alarms.scheduledAlarms) AlarmReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        // The weekly exam summary (set on Mondays) is shown after the tomorrow reminder.
        AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java).setAction("ALARM_WEEKLY").putExtra("VALUE_MESSAGE", "Physics"))
        // associateBy keeps the last notification on each channel.
        val byChannel = manager.allNotifications.associateBy { it.channelId }
        val classNote = byChannel.getValue("class_notification_channel")
        // The title is the course name followed by the minutes string with "30", the lead set
        // last.
        assertEquals("Maths" + app.getString(R.string.text_is_in_minutes, "30"), classNote.extras.getString(Notification.EXTRA_TITLE))
        // The content intent is a back stack: MainActivity under ClassDetailActivity.
        assertEquals(listOf(MainActivity::class.java.name, ClassDetailActivity::class.java.name),
            shadowOf(classNote.contentIntent).savedIntents.map { it.component!!.className })
        val tomorrowNote = byChannel.getValue("tomorrow_notification_channel")
        // Each opens its own tab: the tomorrow reminder the class table, the weekly one the exams.
        assertEquals(listOf(0, 1), listOf(tomorrowNote, byChannel.getValue("weekly_notification_channel"))
            .map { shadowOf(it.contentIntent).savedIntent.getIntExtra("START_FRAGMENT_ID", -1) })
        val tomorrow = tomorrowNote.extras.getString(Notification.EXTRA_TEXT)!!
        // Takes the course names in the order they appear in the text: Bio (8:00) before Art
        // (9:00).
        assertEquals(listOf("Bio", "Art"), Regex("Bio|Art").findAll(tomorrow).map { it.value }.toList())
        val examNote = byChannel.getValue("test_notification_channel")
        assertEquals("Physics" + app.getString(R.string.text_is_in_minutes, "10"), examNote.extras.getString(Notification.EXTRA_TITLE))
        val chain = shadowOf(examNote.contentIntent).savedIntents
        assertEquals(TestDetailActivity::class.java.name, chain[1].component!!.className)
        // Position 0, since Physics is the only exam stored.
        assertEquals(0, chain[1].getIntExtra("EXAM_POSITION", -1))

        // Clicks the class reminder switch that was left on. ALARM_WEEKLY is filtered out so the
        // result does not depend on whether a weekly alarm is set.
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().binding.classNotify.switchView.performClick()
        assertEquals(listOf("ALARM_TEST"), alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.action }.filter { it != "ALARM_WEEKLY" })
    }
}
