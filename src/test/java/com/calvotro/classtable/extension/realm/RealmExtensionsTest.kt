/*
 * Runs the realm extension helpers on one course graph. It saves the graph from its table and
 * reads the times back sorted by day. It then updates the course and rereads it, deletes it by id,
 * and checks that both queryFirst and queryAsync find nothing.
 */
package com.calvotro.classtable.extension.realm

import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealmExtensionsTest {

    private fun time(day: Int, hour: Int) = ClassTime().apply {
        dayOfWeek = day
        beginAtHour = hour
        beginAtMinute = 17
        endAtHour = hour + 1
    }

    @Test
    fun courseWithTwoTimesIsSavedReadSortedUpdatedAndDeleted() {
        val course = Course().apply { name = "Maths" }
        val courseClass = CourseClass().apply { this.course = course }
        // Saved Friday (5) first and then Tuesday (2), so the ascending sort is visible as [2, 5].
        courseClass.times.add(time(5, 8).apply { this.courseClass = courseClass })
        courseClass.times.add(time(2, 10).apply { this.courseClass = courseClass })
        course.courseClasses.add(courseClass)
        val table = ClassTable()
        table.courses.add(course)
        course.classTable = table
        table.save()

        val times = ClassTime().queryAscendingAsync("dayOfWeek") { it.equalTo("beginAtMinute", 17) }.blockingGet()
        assertEquals(listOf(2, 5), times.map { it.dayOfWeek })
        assertEquals("Maths", times[0].courseClass?.course?.name)

        course.name = "Physics"
        course.save()
        // Filtered by id: saving the renamed course again must replace it, leaving one entry named
        // Physics.
        val stored = Course().findAll().filter { it.courseId == course.courseId }
        assertEquals(listOf("Physics"), stored.map { it.name })

        Course().deleteAll { it.equalTo("courseId", course.courseId) }
        assertNull(Course().queryFirst { it.equalTo("courseId", course.courseId) })
        assertTrue(Course().queryAsync(null, null) { it.equalTo("courseId", course.courseId) }.blockingGet().isEmpty())
    }
}
