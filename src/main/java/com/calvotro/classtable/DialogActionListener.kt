package com.calvotro.classtable

import android.app.Activity
import android.content.DialogInterface
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.extension.realm.executeTransaction
import com.calvotro.classtable.extension.realm.realmFor
import com.calvotro.classtable.ui.activity.ClassDetailActivity

/**
 * Kind 1: the class detail delete confirmation; deletes the course with its classes and class
 * times, then reloads the pages and passes RESULT_OK back so the caller refreshes.
 */
class DialogActionListener(private val kind: Int, private val adapter: ScheduleAdapter, private val course: Course) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The id is read before the transaction, because the deletes below invalidate the stored
        // object.
        val courseId = course.courseId
        executeTransaction(Course().realmFor()) { realm ->
            realm.where(Course::class.java).equalTo("courseId", courseId).findAll().forEach { stored ->
                for (courseClass in stored.courseClasses.toList()) {
                    // toList copies each live Realm list first, so deleting its objects does not
                    // change the list being iterated.
                    courseClass.times.toList().forEach { it.deleteFromRealm() }
                    courseClass.deleteFromRealm()
                }
                // Times go before their class, and classes before the course, so no link is
                // followed from an already-deleted owner.
                stored.deleteFromRealm()
            }
        }
        // Runs after the transaction has committed, so the alarms are refreshed against data
        // without this course.
        ClassReminderScheduler.refreshAlarms()
        val activity = adapter.owner as ClassDetailActivity
        activity.setResult(Activity.RESULT_OK)
        activity.loadData()
    }
}
