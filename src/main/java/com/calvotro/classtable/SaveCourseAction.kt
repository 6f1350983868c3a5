package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.extension.realm.deleteAll
import com.calvotro.classtable.extension.realm.save
import io.reactivex.functions.Consumer
import java.util.Date

/**
 * Stores a course with one CourseClass holding its class times (weekday -1 every day, 0 workdays,
 * else that day). A new course is linked into the class table it receives; an edited course has
 * its former classes and times replaced. The reminders are then set again.
 */
class SaveCourseAction(
    private val course: Course,
    private val startDate: Date?,
    private val endDate: Date?,
    private val frequency: Int,
    private val times: List<ClassTime>,
) : Consumer<Any?> {

    /** The edit form: the course already lives in its table. */
    constructor(course: Course, times: List<ClassTime>, startDate: Date?, endDate: Date?, frequency: Int) :
        this(course, startDate, endDate, frequency, times)

    /**
     * The result is only read as a table to link a new course into; any other value leaves the
     * course in its current table.
     */
    override fun accept(result: Any?) {
        val courseClass = CourseClass()
        courseClass.course = course
        courseClass.startDate = startDate
        courseClass.endDate = endDate
        courseClass.weeklyRepeat = frequency
        // One entry expands to several class times. For example, a single time with dayOfWeek 0
        // becomes one time per workday, each with the same hours.
        times.flatMap {
            when (it.dayOfWeek) {
                -1 -> it.toEveryDayList()
                0 -> it.toWorkDayList()
                else -> listOf(it)
            }
        }.forEach {
            // Each time points back to the new class so the link is kept in both directions.
            it.courseClass = courseClass
            courseClass.times.add(it)
        }
        // The old classes and their times are deleted by id from the store before the list is
        // cleared; once cleared, their ids could no longer be found.
        course.courseClasses.forEach { old ->
            old.times.forEach { time -> ClassTime().deleteAll { q -> q.equalTo("timeId", time.timeId) } }
            CourseClass().deleteAll { q -> q.equalTo("classId", old.classId) }
        }
        course.courseClasses.clear()
        // After this the course holds exactly one CourseClass.
        course.courseClasses.add(courseClass)
        // Epoch milliseconds.
        course.lastModified = System.currentTimeMillis()
        if (result is ClassTable) {
            course.classTable = result
            result.courses.add(course)
        }
        // Saved before the alarms are refreshed so the scheduler reads the new times.
        course.save()
        ClassReminderScheduler.refreshAlarms()
    }
}
