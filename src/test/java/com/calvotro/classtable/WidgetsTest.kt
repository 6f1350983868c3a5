package com.calvotro.classtable

import android.content.Intent
import android.widget.TextView
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.save
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun saveClassToday(id: String, beginHour: Int, beginMinute: Int, endHour: Int, endMinute: Int) {
        ClassTime().apply {
            timeId = id
            dayOfWeek = LocalDate.now().dayOfWeek.value
            beginAtHour = beginHour
            beginAtMinute = beginMinute
            endAtHour = endHour
            endAtMinute = endMinute
            courseClass = CourseClass().apply {
                course = Course().apply {
                    courseId = id
                    name = id
                    color = 2
                    classTable = ClassTable().apply { tableId = "default" }
                }
            }
        }.save()
    }

    @Test
    fun theClassWidgetListsTodaysClassesAndLeavesOutFinishedOnesWhenSetTo() {
        saveClassToday("early", 0, 0, 0, 1)
        saveClassToday("late", 23, 58, 23, 59)
        val factory = ClassListWidgetFactory(app, Intent())

        factory.onDataSetChanged()
        assertEquals(2, factory.count)

        app.getDefaultPreferences().edit().putBoolean("SETTINGS_WIDGET_SHOW_FINISHED_CLASS", false).commit()
        factory.onDataSetChanged()
        assertEquals(1, factory.count)
        val row = factory.getViewAt(0)!!.apply(app, null)
        assertEquals("late", row.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals("23:58 - 23:59", row.findViewById<TextView>(R.id.textTime).text.toString())
    }

    private fun saveExam(name: String, at: ZonedDateTime) {
        Exam().apply {
            this.name = name
            year = at.year
            month = at.monthValue
            day = at.dayOfMonth
            second = at.toLocalTime().toSecondOfDay()
            timezoneName = at.zone.id
            timestamp = at.toInstant().toEpochMilli()
        }.save()
    }

    @Test
    fun theExamWidgetListsTheExamsAheadWithinTheChosenRangeAndOpensTheirPages() {
        val now = ZonedDateTime.now()
        saveExam("past", now.minusDays(1))
        saveExam("soon", now.plusDays(3))
        saveExam("later", now.plusDays(60))
        val factory = TestWidgetRemoteViewsFactory(app, app, Intent())

        factory.onDataSetChanged()
        assertEquals(listOf("soon", "later"), factory.exams.map { it.name })

        app.getDefaultPreferences().edit().putInt("SETTINGS_WIDGET_TEST_TIME_RANGE", 1).commit()
        factory.onDataSetChanged()
        assertEquals(listOf("soon"), factory.exams.map { it.name })
        // The row opens the exam's page: its place among all exams by time, after "past".
        val row = factory.getViewAt(0)!!.apply(app, null)
        assertEquals("soon", row.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals(1, factory.allExams.indexOfFirst { it.name == "soon" })
    }
}
