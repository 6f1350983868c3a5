package com.calvotro.classtable

import android.content.Intent
import android.widget.TextView
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.extension.realm.save
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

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
}
