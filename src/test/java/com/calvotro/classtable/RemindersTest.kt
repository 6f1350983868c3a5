package com.calvotro.classtable

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.save
import com.calvotro.classtable.ui.activity.MainActivity
import com.calvotro.classtable.ui.activity.TestDetailActivity
import com.calvotro.classtable.ui.receiver.AlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun classAt(begin: LocalTime) = ClassTime().apply {
        timeId = "maths-1"
        dayOfWeek = LocalDate.now().dayOfWeek.value
        beginAtHour = begin.hour
        beginAtMinute = begin.minute
        endAtHour = begin.hour
        endAtMinute = begin.minute
        courseClass = CourseClass().apply { course = Course().apply { name = "Maths"; shouldAlert = true } }
    }

    @Test
    fun aClassReminderRingsTheLeadBeforeTheClassAndMovesWhenTheLeadChanges() {
        val begin = LocalTime.now().plusMinutes(45).withSecond(0).withNano(0)
        assumeTrue(begin.isAfter(LocalTime.now()))
        val alarms = shadowOf(ClassReminderScheduler.alarmManager.value as AlarmManager)

        ClassAlarmScheduler(10, 0).invoke(listOf(classAt(begin)))
        ClassAlarmScheduler(30, 0).invoke(listOf(classAt(begin)))

        // One alarm for the class, at the new lead: the old one was replaced, not left behind.
        val scheduled = alarms.scheduledAlarms.filter { it.operation != null }
        assertEquals(1, scheduled.size)
        assertEquals(toTodayDate(begin.minusMinutes(30)).time, scheduled[0].triggerAtMs)
    }

    @Test
    fun anExamAlarmPostsOnTheExamChannelAndItsTapOpensTheExamOverTheMainScreen() {
        val exam = Exam().apply { name = "Physics"; place = "Hall 2" }
        exam.save()

        AlarmReceiver().onReceive(app, Intent("ALARM_TEST")
            .putExtra("VALUE_MESSAGE", exam.examID).putExtra("VALUE_EXTRA", "15"))

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("test_notification_channel", posted.channelId)
        assertEquals("Physics" + app.getString(R.string.text_is_in_minutes, "15"),
            posted.extras.getString(Notification.EXTRA_TITLE))
        val chain = shadowOf(posted.contentIntent).savedIntents
        assertEquals(listOf(MainActivity::class.java.name, TestDetailActivity::class.java.name),
            chain.map { it.component!!.className })
        assertEquals(0, chain[1].getIntExtra("MODE", -1))
        assertEquals(0, chain[1].getIntExtra("EXAM_POSITION", -1))
    }
}
