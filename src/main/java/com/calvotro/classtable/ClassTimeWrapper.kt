package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.TableItem
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.ChronoUnit

/**
 * A class time of table [tableId] placed in a week ([WeekManager.CUR_WEEK] or NEXT_WEEK).
 */
class ClassTimeWrapper(val classTime: ClassTime, val tableId: String, val week: Int = WeekManager.CUR_WEEK) {

    /** The day this class time falls on in [week]. */
    val date: LocalDate
        get() = LocalDate.now().withDayOfWeek(classTime.dayOfWeek, DayOfWeek.MONDAY).plusWeeks(week.toLong())

    /** The start, or null when the class does not take place in [week]. */
    val startTime: LocalTime?
        get() = if (takesPlace()) LocalTime.of(classTime.beginAtHour, classTime.beginAtMinute) else null

    /** Within the course class's start and end dates, and in a week its weekly repeat hits. */
    fun takesPlace(): Boolean {
        // Checked before anything reads date, which is derived from dayOfWeek.
        if (classTime.dayOfWeek !in 1..7) return false
        // A time without a course class has no date range or repeat, so any valid day takes place.
        val courseClass = classTime.courseClass ?: return true
        val start = courseClass.startDate?.toLocalDate()
        val end = courseClass.endDate?.toLocalDate()
        if (start != null && date.isBefore(start)) return false
        if (end != null && date.isAfter(end)) return false
        // Without a start date there is no week to count from, so every week inside the range
        // counts.
        if (start == null) return true
        // Whole weeks between the Mondays of the start week and this date's week. Example:
        // weeklyRepeat 1 gives a period of 2, so weeks 0, 2 and 4 hit and 1 and 3 do not.
        // weeklyRepeat 0 hits every week.
        val weeks = ChronoUnit.WEEKS.between(start.withDayOfWeek(1, DayOfWeek.MONDAY), date.withDayOfWeek(1, DayOfWeek.MONDAY))
        return weeks % (courseClass.weeklyRepeat + 1) == 0L
    }

    fun toTableItem(): TableItem {
        val course = classTime.courseClass?.course
        // A time without a course gets a null course id, an empty name and colour 1.
        return TableItem(course?.courseId, classTime.beginAtHour, classTime.beginAtMinute,
                classTime.endAtHour, classTime.endAtMinute, date, course?.name ?: "", null, course?.color ?: 1)
    }

    companion object {
        /** The last class times of each table, as toClassTime kept them. */
        private val tables = HashMap<String, Array<ClassTimeWrapper>>()

        @JvmStatic
        fun from(classTime: ClassTime, tableId: String) = ClassTimeWrapper(classTime, tableId)

        /** Keeps the class times that belong to their wrapper's table and remembers them for [get]. */
        @JvmStatic
        fun toClassTime(wrappers: Array<ClassTimeWrapper>): Array<ClassTimeWrapper> {
            // Drops times whose course belongs to another table, and those with a null link in the
            // chain, since null never equals the non-null tableId.
            val own = wrappers.filter { it.classTime.courseClass?.course?.classTable?.tableId == it.tableId }
                    .toTypedArray()
            // Stored under the first wrapper's table, so all wrappers are taken to share one
            // table. An empty array stores nothing, and that table's earlier list stays.
            wrappers.firstOrNull()?.let { tables[it.tableId] = own }
            return own
        }

        /** The remembered class times of [tableId] placed in [week]. */
        @JvmStatic
        fun get(week: Int, tableId: String): List<Array<ClassTimeWrapper>> =
                listOf((tables[tableId] ?: emptyArray()).map { ClassTimeWrapper(it.classTime, tableId, week) }.toTypedArray())
    }
}
