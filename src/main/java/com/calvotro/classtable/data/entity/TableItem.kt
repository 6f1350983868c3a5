/*
 * Describes one timetable slot with start and end clock times, a date, a title and display data,
 * and orders slots chronologically.
 */
package com.calvotro.classtable.data.entity

import java.time.LocalDate

data class TableItem(
    var courseId: String? = null,
    var beginAtHour: Int = 0,
    var beginAtMinute: Int = 0,
    var endAtHour: Int = 0,
    var endAtMinute: Int = 0,
    var date: LocalDate = LocalDate.now(),
    var title: String = "",
    var location: String? = null,
    var colorId: Int = 1
) : Comparable<TableItem> {
    /**
     * Compares date, then start, then end, then title: on one day, 9:00–9:45 sorts before
     * 9:00–10:00. The course ID, location and color are ignored, so two items equal() calls
     * different can compare as 0.
     */
    override fun compareTo(other: TableItem): Int {
        return if (date != other.date) {
            date.compareTo(other.date)
        } else if (beginAtHour != other.beginAtHour) {
            beginAtHour.compareTo(other.beginAtHour)
        } else if (beginAtMinute != other.beginAtMinute) {
            beginAtMinute.compareTo(other.beginAtMinute)
        } else if (endAtHour != other.endAtHour) {
            endAtHour.compareTo(other.endAtHour)
        } else if (endAtMinute != other.endAtMinute) {
            endAtMinute.compareTo(other.endAtMinute)
        } else {
            title.compareTo(other.title)
        }
    }
}
