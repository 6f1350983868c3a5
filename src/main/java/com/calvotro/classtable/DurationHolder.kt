package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.extension.realm.queryFirst

/**
 * The "more" tab's presenter: sums the weekly class time of the chosen class table and shows it
 * through [ViewActionHandler] type 14 as (whole hours, minutes).
 */
class DurationHolder(@JvmField val presenter: DurationPresenter) {

    fun reload() {
        // Falls back to "default" when no table id is stored.
        val tableId = presenter.requireContext().getDefaultPreferences().getString("SP_CLASSTABLE_ID", "default")
        val table = ClassTable().queryFirst { it.equalTo("tableId", tableId) }
        var minutes = 0
        // With no matching table, the total stays 0.
        table?.courses?.forEach { course ->
            course.courseClasses.forEach { courseClass ->
                courseClass.times.forEach { time ->
                    minutes += time.endAtHour * 60 + time.endAtMinute - (time.beginAtHour * 60 + time.beginAtMinute)
                }
            }
        }
        // The second value is the full total in minutes, not the remainder: 150 minutes gives (2,
        // 150).
        ViewActionHandler(this, 14).invoke(Pair(minutes / 60, minutes))
    }
}
