/*
 * Robolectric test of deleting the table currently shown on the main screen. Two tables with one
 * course each are saved, and the preferences select the evening table. The test then deletes that
 * table in the chooser and returns the chooser's result to the main activity. It expects the grid
 * to switch to the default table, the preferences to name it, and no row of the deleted table's
 * graph to remain.
 */
package com.calvotro.classtable

import android.app.Activity
import android.os.Looper
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.extension.realm.findAll
import com.calvotro.classtable.extension.realm.save
import com.calvotro.classtable.ui.activity.ChooseClassTableActivity
import com.calvotro.classtable.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassTablesTest {

    /**
     * Builds and saves a table with one course on Monday from 9 to 10. A null id keeps whatever
     * tableId ClassTable assigns itself.
     */
    private fun tableWithCourse(id: String?, tableName: String, courseName: String) = ClassTable().apply {
        id?.let { tableId = it }
        name = tableName
        val course = Course().apply { name = courseName }
        val courseClass = CourseClass().apply { this.course = course }
        courseClass.times.add(ClassTime().apply { dayOfWeek = 1; beginAtHour = 9; endAtHour = 10; this.courseClass = courseClass })
        course.courseClasses.add(courseClass)
        course.classTable = this
        courses.add(course)
        save()
    }

    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun deletingTheChosenTableInTheChooserRemovesItsCoursesAndTheMainScreenShowsDefault() {
        val kept = tableWithCourse("default", "Day Classes", "Maths")
        val deleted = tableWithCourse(null, "Evening Classes", "Stargazing")
        // These two preferences pick the table the main screen opens with, so the grid first shows
        // Stargazing.
        AppContext.get().getDefaultPreferences().edit().putString("SP_CLASSTABLE_ID", deleted.tableId)
            .putString("SP_CLASSTABLE_NAME", deleted.name).apply()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val week = main.classTableFragment!!.classTableFragment.binding.weekView
        val titles = { (0 until week.childCount).map { week.getChildAt(it) }.filterIsInstance<TableItemView>().map { it.item.title }.toSet() }
        settle { titles().isNotEmpty() }
        assertEquals(setOf("Stargazing"), titles())

        main.binding.toolbar.toolbarItemClassTable.root.performClick()
        val intent = shadowOf(main).nextStartedActivity
        val chooser = Robolectric.buildActivity(ChooseClassTableActivity::class.java, intent).setup().get()
        settle { chooser.classTables.isNotEmpty() }
        // Edit mode gives each row a delete button; the list must be laid out before a row can be
        // reached.
        chooser.binding.buttonEdit.performClick()
        val rv = chooser.binding.rvClassTable
        shadowOf(Looper.getMainLooper()).idle()
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        // The row is found by id, so the test does not depend on the order of the chooser's list.
        val at = chooser.classTables.indexOfFirst { it.tableId == deleted.tableId }
        rv.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<android.view.View>(R.id.buttonDelete).performClick()
        chooser.binding.buttonBack.performClick()
        // The chooser's result is handed back to the main activity by hand, as the framework
        // would.
        shadowOf(main).receiveResult(intent, shadowOf(chooser).resultCode, null)

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        settle { "Maths" in titles() }
        assertEquals(setOf("Maths"), titles())
        // Deleting the chosen table makes the preferences fall back to the kept table's id and
        // name.
        assertEquals("default", main.getDefaultPreferences().getString("SP_CLASSTABLE_ID", null))
        assertEquals("Day Classes", main.getDefaultPreferences().getString("SP_CLASSTABLE_NAME", null))
        // Only the kept graph survives: one table, one course, one class and one time.
        assertEquals(listOf(kept.tableId), ClassTable().findAll().map { it.tableId })
        assertEquals(listOf("Maths"), Course().findAll().map { it.name })
        assertEquals(1, CourseClass().findAll().size)
        assertEquals(1, ClassTime().findAll().size)
    }
}
