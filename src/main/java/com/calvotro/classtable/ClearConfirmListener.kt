/*
 * Handles the dialog click without checking which button was pressed. Afterwards it broadcasts a
 * refresh so other screens listening for that action reload.
 */
package com.calvotro.classtable

import android.content.DialogInterface
import android.content.Intent
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.extension.realm.deleteAll

/** Kind 1: the clear-all dialog's OK deletes the listed class times and their courses, then reloads. */
class ClearConfirmListener(val fragment: ClassListFragment, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        for (time in fragment.classTimes) {
            // Deletes by the stored timeId key, not through the listed object itself.
            ClassTime().deleteAll { it.equalTo("timeId", time.timeId) }
            // Times without a course class or course delete only themselves. A course shared by
            // several times is removed on the first of them, and later queries find nothing.
            time.courseClass?.course?.courseId?.let { id -> Course().deleteAll { it.equalTo("courseId", id) } }
        }
        fragment.loadData()
        fragment.context?.sendBroadcast(Intent("MAIN_ACTION_REFRESH_CLASS"))
    }
}
