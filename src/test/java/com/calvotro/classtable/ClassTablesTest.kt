package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.extension.realm.findAll
import com.calvotro.classtable.extension.realm.save
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassTablesTest {

    private fun tableWithCourse(courseName: String) = ClassTable().apply {
        val course = Course().apply { name = courseName }
        val courseClass = CourseClass().apply { this.course = course }
        courseClass.times.add(ClassTime().apply { dayOfWeek = 1; this.courseClass = courseClass })
        course.courseClasses.add(courseClass)
        course.classTable = this
        courses.add(course)
        save()
    }

    @Test
    fun deletingTheChosenTableRemovesItsCoursesAndFallsBackToDefault() {
        val kept = tableWithCourse("Maths")
        val deleted = tableWithCourse("Physics")
        AppContext.get().getDefaultPreferences().edit().putString("SP_CLASSTABLE_ID", deleted.tableId).apply()

        NotifyConsumer(18).invoke(deleted)

        assertEquals(listOf(kept.tableId), ClassTable().findAll().map { it.tableId })
        assertEquals(listOf("Maths"), Course().findAll().map { it.name })
        assertEquals(1, CourseClass().findAll().size)
        assertEquals(1, ClassTime().findAll().size)
        assertEquals("default", AppContext.get().getDefaultPreferences().getString("SP_CLASSTABLE_ID", null))
    }
}
