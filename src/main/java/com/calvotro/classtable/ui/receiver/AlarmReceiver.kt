/*
 * Turns alarm broadcasts into notifications by dispatching on the intent action; any action other
 * than the four handled strings is ignored. Class and test alarms look up their record through
 * queryFirst with a BackupRestorer predicate built from the VALUE_MESSAGE extra, and post nothing
 * when no record matches. The tomorrow and weekly alarms post the message text directly. Each
 * branch uses its own notification number and channel name and attaches a PendingIntent from one
 * of the private builders, which put MainActivity beneath any detail screen.
 */
package com.calvotro.classtable.ui.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.calvotro.classtable.NotificationUtils
import com.calvotro.classtable.R
import com.calvotro.classtable.BackupRestorer
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.findAll
import com.calvotro.classtable.extension.realm.queryFirst
import com.calvotro.classtable.ui.activity.ClassDetailActivity
import com.calvotro.classtable.ui.activity.MainActivity
import com.calvotro.classtable.ui.activity.TestDetailActivity
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "ALARM_CLASS" -> {
                val classTime = ClassTime()
                    .queryFirst { BackupRestorer(intent.getStringExtra("VALUE_MESSAGE")!!, 4).invoke(it) }
                val advance = intent.getStringExtra("VALUE_EXTRA")

                classTime?.let {
                    // VALUE_EXTRA carries the lead time as text; for example, "10" fills
                    // text_is_in_minutes with 10, while a null or empty value selects the
                    // zero-minute text.
                    val classTimeString = if (!advance.isNullOrEmpty()) {
                        context.getString(R.string.text_is_in_minutes, advance)
                    } else {
                        context.getString(R.string.text_is_in_0_minute)
                    }
                    // Times are zero-padded to HH:mm; for example, a class from 8:05 to 8:50 with
                    // note "Lab" gives "08:05 – 08:50 Lab".
                    val msgTitle =
                        "${
                            LocalTime.of(
                                it.beginAtHour,
                                it.beginAtMinute
                            ).format(DateTimeFormatter.ofPattern("HH:mm"))
                        } – ${
                            LocalTime.of(
                                it.endAtHour,
                                it.endAtMinute
                            ).format(DateTimeFormatter.ofPattern("HH:mm"))
                        } ${it.courseClass?.course?.note}"
                    // The content is the course name immediately followed by the lead-time text.
                    val msgContent = "${it.courseClass?.course?.name!!}$classTimeString"
                    // The class time's hashCode is the request code, so distinct class times get
                    // separate PendingIntents instead of overwriting each other's extras.
                    val pendingIntent = createClassDetailPending(
                        context,
                        it.hashCode(),
                        it.courseClass?.course?.classTable?.tableId,
                        it.courseClass?.course?.courseId
                    )
                    NotificationUtils.showNotification(
                        context,
                        context.getString(R.string.notification_class_notify_title),
                        1,
                        msgContent,
                        msgTitle,
                        "class_notification_channel",
                        pendingIntent
                    )
                }
            }
            "ALARM_TOMORROW" -> {
                // A missing message ends the receiver without posting anything.
                val courseText = intent.getStringExtra("VALUE_MESSAGE") ?: return
                NotificationUtils.showNotification(
                    context,
                    context.getString(R.string.notification_tomorrow_class_notify_title),
                    4,
                    context.getString(R.string.notification_tomorrow_class_notify_title),
                    courseText,
                    "tomorrow_notification_channel",
                    createMainActivityPending(context, 0)
                )
            }
            "ALARM_WEEKLY" -> {
                // Same as the tomorrow branch, but MainActivity opens with fragment id 1.
                val msgContent = intent.getStringExtra("VALUE_MESSAGE") ?: return
                NotificationUtils.showNotification(
                    context,
                    context.getString(R.string.notification_weekly_notify_title),
                    3,
                    context.getString(R.string.notification_weekly_notify_title),
                    msgContent,
                    "weekly_notification_channel",
                    createMainActivityPending(context, 1)
                )
            }
            "ALARM_TEST" -> {
                val exam = Exam().queryFirst { BackupRestorer(intent.getStringExtra("VALUE_MESSAGE")!!, 11).invoke(it) }
                val advance = intent.getStringExtra("VALUE_EXTRA")
                exam?.let {
                    val examTimeString = if (!advance.isNullOrEmpty()) {
                        context.getString(R.string.text_is_in_minutes, advance)
                    } else {
                        context.getString(R.string.text_is_in_0_minute)
                    }
                    // For example, an exam named "Math" with a lead time of "15" gives "Math"
                    // followed by the minutes text for 15.
                    val msgTitle = "${it.name}$examTimeString"
                    // The content is the exam's time as HH:mm followed by its place, such as
                    // "14:30 Hall A".
                    val msgContent =
                        "${it.localDateTime.format(DateTimeFormatter.ofPattern("HH:mm"))} ${it.place}"
                    // The detail page is addressed by position: all exams are sorted by timestamp
                    // and this exam's index is used. For example, with timestamps 300, 100 and
                    // 200, the exam at 300 gets position 2.
                    NotificationUtils.showNotification(
                        context,
                        context.getString(R.string.notification_test_notify_title),
                        2,
                        msgTitle,
                        msgContent,
                        "test_notification_channel",
                        createTestDetailPending(context, Exam().findAll().sortedBy { e -> e.timestamp }.indexOfFirst { e -> e.examID == it.examID })
                    )
                }
            }
        }
    }

    private fun createClassDetailPending(
        context: Context,
        requestCode: Int,
        tableId: String?,
        courseId: String?
    ): PendingIntent {
        // TABLE_ID and COURSE_ID come through safe calls on the course chain, so either can be put
        // as null.
        val intent = Intent(context, ClassDetailActivity::class.java)
        intent.putExtra("TABLE_ID", tableId)
        intent.putExtra("COURSE_ID", courseId)
        // getActivities starts the whole chain, MainActivity under the detail, so back navigation
        // has a parent screen. FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same
        // request code.
        return PendingIntent.getActivities(
            context,
            requestCode,
            TaskStackBuilder.create(context).addNextIntent(Intent(context, MainActivity::class.java)).addNextIntent(intent).intents,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createMainActivityPending(context: Context, fragmentId: Int): PendingIntent {
        // The stack holds only MainActivity, so no parent screen is added.
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("START_FRAGMENT_ID", fragmentId)
        // The tab id is the request code, so the two main-screen notifications keep their own
        // START_FRAGMENT_ID.
        return PendingIntent.getActivities(
            context,
            fragmentId,
            TaskStackBuilder.create(context).addNextIntent(intent).intents,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createTestDetailPending(context: Context, examPosition: Int): PendingIntent {
        val intent = Intent(context, TestDetailActivity::class.java)
        // MODE is fixed at 0 for every exam notification; only the position varies.
        intent.putExtra("MODE", 0)
        intent.putExtra("EXAM_POSITION", examPosition)
        // The position is the request code, so each exam's notification opens its own page.
        return PendingIntent.getActivities(
            context,
            examPosition,
            TaskStackBuilder.create(context).addNextIntent(Intent(context, MainActivity::class.java)).addNextIntent(intent).intents,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

}
