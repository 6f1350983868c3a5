/*
 * Walks the course screens as a user would. It adds a course from MainActivity's toolbar, scrolls
 * the time wheels and saves, then follows the course into the week grid, its detail and the edit
 * form. It also covers the refusal of an empty name and the end date's day wheel after a month
 * change. Finally it adds, renames, chooses and deletes a class table. Robolectric does not launch
 * started activities, so next builds each one from the shadow's next started intent. Results are
 * handed back with receiveResult. settle waits for work that finishes after the main looper goes
 * idle.
 */
package com.calvotro.classtable.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.classtable.R
import com.calvotro.classtable.TableItemView
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.extension.realm.findAll
import com.calvotro.classtable.getDefaultPreferences
import com.calvotro.classtable.scrollTo
import com.calvotro.classtable.ui.view.picker.WheelDurationPicker
import com.calvotro.classtable.ui.view.picker.WheelStartHourPicker
import com.calvotro.classtable.ui.view.picker.WheelStartMinutePicker
import com.github.florent37.singledateandtimepicker.widget.WheelPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CourseScreensTest {

    /**
     * Idles the main looper and checks done up to 200 times, 10 ms apart (about 2 s). On timeout
     * it returns without failing.
     */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Collected as a set, so a course shown in several cells counts once.
     */
    private fun gridTitles(main: MainActivity): Set<String> {
        val week = main.classTableFragment!!.classTableFragment.binding.weekView
        return (0 until week.childCount).map { week.getChildAt(it) }.filterIsInstance<TableItemView>().map { it.item.title }.toSet()
    }

    /** Starts the screen the app asked for and returns it with the intent. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): Pair<Intent, T> {
        // Asserts the started intent names the expected class before building that activity from
        // it.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return intent to Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Idles, then lays the list out at 1000×2000 so the holder at position exists. The !! fails if
     * it does not.
     */
    private fun row(rv: RecyclerView, position: Int): android.view.View {
        shadowOf(Looper.getMainLooper()).idle()
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun clickRow(rv: RecyclerView, position: Int) {
        row(rv, position).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search that returns the first EditText under view, or null.
     */
    private fun editText(view: android.view.View): android.widget.EditText? = view as? android.widget.EditText
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }

    /**
     * A successful save finishes the form. When the save is refused, settle times out and the form
     * stays open.
     */
    private fun saveForm(form: AddClassActivity, name: String) {
        form.binding.include.itemName.setTitle(name)
        form.binding.toolbar.actionButton.performClick()
        settle { form.isFinishing }
    }

    /** The user scrolls the class-time wheels to a day (1 = Monday), a start and a length in minutes. */
    private fun pickTime(form: AddClassActivity, day: Int, hour: Int, minute: Int, minutes: Int) = form.binding.timePicker.run {
        // The weekday wheel's position is the day plus one, so Tuesday (2) is position 3.
        weekDayPicker.scrollTo(day + 1)
        // Positions are looked up in the same option lists the wheels use. A missing value gives
        // -1, which scrollTo's require rejects.
        startHourPicker.scrollTo(WheelStartHourPicker.buildHourOptions().indexOf(hour))
        startMinutePicker.scrollTo(WheelStartMinutePicker.buildMinuteOptions().indexOf(minute))
        durationPicker.scrollTo(WheelDurationPicker.buildMinuteOptions().indexOf(minutes))
    }

    /**
     * single fails unless exactly one course is stored. The times are sorted and then formatted
     * for comparison.
     */
    private fun storedTimes() = Course().findAll().single().courseClasses.flatMap { it.times }.sorted().map { it.formatTime() }

    private fun gridDays(main: MainActivity): Set<java.time.DayOfWeek> {
        val week = main.classTableFragment!!.classTableFragment.binding.weekView
        return (0 until week.childCount).map { week.getChildAt(it) }.filterIsInstance<TableItemView>().map { it.item.date.dayOfWeek }.toSet()
    }

    @Test
    fun addACourseWithTwoTimesThenEditItFromTheGridsDetailAndItsTimesStay() {
        val main = startMain()
        main.binding.toolbar.buttonRight.performClick()
        val (addIntent, add) = next(main, AddClassActivity::class.java)
        val times = add.binding.include.rvTime
        // Tuesday 9:15 for 90 minutes, and Thursday 13:40 for 50 minutes.
        for ((row, time) in listOf(0 to intArrayOf(2, 9, 15, 90), 1 to intArrayOf(4, 13, 40, 50))) {
            clickRow(times, row) // the add row, then that time
            clickRow(times, row)
            pickTime(add, time[0], time[1], time[2], time[3])
        }
        saveForm(add, "Astronomy")
        // Hands the add form's result back to MainActivity as OK.
        shadowOf(main).receiveResult(addIntent, Activity.RESULT_OK, null)
        val tuesday = add.getString(R.string.picker_tuesday)
        // 09:15 + 90 min = 10:45 and 13:40 + 50 min = 14:30, in weekday order.
        assertEquals(listOf("$tuesday 09:15 \u2013 10:45", add.getString(R.string.picker_thursday) + " 13:40 \u2013 14:30"), storedTimes())
        // Picked no start date: the form's own code gives none, so the class shows from this week on.
        assertEquals(null, Course().findAll().single().courseClasses[0].startDate)
        // Waits until the grid has reloaded with the new course.
        settle { "Astronomy" in gridTitles(main) }
        assertEquals(setOf(java.time.DayOfWeek.TUESDAY, java.time.DayOfWeek.THURSDAY), gridDays(main))

        // The card's edit button in the detail opened from the grid: rename, move Thursday to Saturday 11:00.
        val week = main.classTableFragment!!.classTableFragment.binding.weekView
        (0 until week.childCount).map { week.getChildAt(it) }.first { it is TableItemView }.performClick()
        val (detailIntent, detail) = next(main, ClassDetailActivity::class.java)
        // The pager adapter is set only after the course loads.
        settle { detail.pagerAdapter != null }
        // The first row on the first page is the class card.
        val card = row(detail.binding.viewPager.getChildAt(0) as RecyclerView, 0)
        card.findViewById<android.view.View>(R.id.buttonMenu).performClick()
        val (editIntent, edit) = next(detail, AddClassActivity::class.java)
        // The edit form loads its course before its rows can be used.
        settle { edit.course != null }
        // Row 1 is the Thursday time. It is moved to Saturday 11:00 for 50 minutes, so it ends at
        // 11:50.
        clickRow(edit.binding.include.rvTime, 1)
        pickTime(edit, 6, 11, 0, 50)
        saveForm(edit, "Astrophysics")
        // Passes on whatever result code the edit form set.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).resultCode, null)
        val saturday = add.getString(R.string.picker_saturday)
        assertEquals(listOf("$tuesday 09:15 \u2013 10:45", "$saturday 11:00 \u2013 11:50"), storedTimes())

        // Only the note, from the detail's toolbar edit.
        detail.binding.toolbar.actionButton.performClick()
        val (noteIntent, note) = next(detail, AddClassActivity::class.java)
        settle { note.course != null }
        // Sets the note only. The name is given again because saveForm always sets it.
        note.binding.include.itemNote.setTitle("Bring a telescope")
        saveForm(note, "Astrophysics")
        shadowOf(detail).receiveResult(noteIntent, shadowOf(note).resultCode, null)
        assertEquals("Bring a telescope", Course().findAll().single().note)
        // A note-only edit must leave both times as they were.
        assertEquals(listOf("$tuesday 09:15 \u2013 10:45", "$saturday 11:00 \u2013 11:50"), storedTimes())
        // Hands the detail's result to MainActivity so the grid shows the new name and days.
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).resultCode, null)
        settle { "Astrophysics" in gridTitles(main) }
        assertEquals(setOf("Astrophysics"), gridTitles(main))
        assertEquals(setOf(java.time.DayOfWeek.TUESDAY, java.time.DayOfWeek.SATURDAY), gridDays(main))
    }

    @Test
    fun savingWithAnEmptyNameIsRefused() {
        val main = startMain()
        main.binding.toolbar.buttonRight.performClick()
        val (_, add) = next(main, AddClassActivity::class.java)
        clickRow(add.binding.include.rvTime, 0)
        saveForm(add, "")
        // The latest dialog must be the empty-name alert. The form stays open and nothing is
        // stored.
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(add.getString(R.string.add_class_alert_empty_name), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(add.isFinishing)
        assertTrue(Course().findAll().isEmpty())
    }

    @Test
    fun theEndDatesWheelsShowItsThirtyFirstAfterTheStartDateShowedFebruary() {
        val main = startMain()
        main.binding.toolbar.buttonRight.performClick()
        val (_, add) = next(main, AddClassActivity::class.java)
        val picker = add.binding.dayPicker
        val month = picker.findViewById<WheelPicker<*>>(R.id.monthPicker)
        // The one day picker serves both the start and the end date, each item click switching
        // which date it shows.
        add.binding.include.itemEndTime.performClick()
        month.scrollTo(0)
        // Day position 30 is expected to be the 31st, as the final assertion checks.
        picker.findViewById<WheelPicker<*>>(R.id.daysOfMonthPicker).scrollTo(30)
        add.binding.include.itemStartTime.performClick()
        month.scrollTo(1)
        add.binding.include.itemEndTime.performClick()
        // Switching back to the end date must show its 31st again, even after the start date moved
        // to month position 1.
        assertEquals(31, Calendar.getInstance().apply { time = picker.getSelectedDate() }.get(Calendar.DAY_OF_MONTH))
    }

    @Test
    fun aSecondTableIsAddedChosenRenamedAndDeleted() {
        val main = startMain()
        main.binding.toolbar.buttonRight.performClick()
        val (addIntent, add) = next(main, AddClassActivity::class.java)
        clickRow(add.binding.include.rvTime, 0)
        saveForm(add, "Maths")
        shadowOf(main).receiveResult(addIntent, Activity.RESULT_OK, null)

        // Opens the table chooser from the toolbar and waits until it has loaded its tables.
        val open = {
            main.binding.toolbar.toolbarItemClassTable.root.performClick()
            val (intent, screen) = next(main, ChooseClassTableActivity::class.java)
            settle { screen.classTables.isNotEmpty() }
            intent to screen
        }
        // Clicks the row at position and fills the dialog's text field. It then confirms and waits
        // until a table has that name.
        val nameIt = { screen: ChooseClassTableActivity, position: Int, name: String ->
            clickRow(screen.binding.rvClassTable, position)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            editText(dialog.window!!.decorView)!!.setText(name)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle { screen.classTables.any { it.name == name } }
        }
        // Opens the chooser, clicks the row pick returns, and hands MainActivity an OK result.
        val choose = { pick: (List<ClassTable>) -> Int ->
            val (intent, screen) = open()
            clickRow(screen.binding.rvClassTable, pick(screen.classTables))
            shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        }
        // Position classTables.size is the row after the last table, which opens a new one.
        open().second.let { nameIt(it, it.classTables.size, "Autumn") }
        choose { tables -> tables.indexOfFirst { it.name == "Autumn" } }
        val autumn = ClassTable().findAll().first { it.name == "Autumn" }
        // Choosing a table stores its id and name in the default preferences under these keys.
        assertEquals(autumn.tableId, main.getDefaultPreferences().getString("SP_CLASSTABLE_ID", null))
        assertEquals("Autumn", main.getDefaultPreferences().getString("SP_CLASSTABLE_NAME", null))
        // The new table has no courses, so the grid empties.
        settle { gridTitles(main).isEmpty() }
        assertTrue(gridTitles(main).isEmpty())

        // The edit button is clicked before the row, so clicking the row renames Autumn instead of
        // choosing it.
        open().second.let { it.binding.buttonEdit.performClick(); nameIt(it, it.classTables.indexOfFirst { t -> t.name == "Autumn" }, "Spring") }
        // Back on the "default" table, Maths shows again.
        choose { tables -> tables.indexOfFirst { it.tableId == "default" } }
        settle { "Maths" in gridTitles(main) }
        assertEquals(setOf("Maths"), gridTitles(main))
        val screen = open().second
        val rv = screen.binding.rvClassTable
        // Found by id, since the renamed table keeps Autumn's id.
        val at = screen.classTables.indexOfFirst { it.tableId == autumn.tableId }
        assertEquals("Spring", row(rv, at).findViewById<TextView>(R.id.textName).text)

        // In edit mode the row offers a delete button. Deleting leaves only the "default" table.
        screen.binding.buttonEdit.performClick()
        row(rv, at).findViewById<android.view.View>(R.id.buttonDelete).performClick()
        assertEquals(listOf("default"), ClassTable().findAll().map { it.tableId })
    }
}
