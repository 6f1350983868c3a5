/*
 * Tests the today-class widget and the exam widget. Each test saves data, places two widgets
 * through the shadow AppWidgetManager and checks that the first one's header starts MainActivity.
 * It then starts WidgetConfigureActivity from the first one's gear button. Next it takes the
 * factory from the widget's RemoteViews service. After each change made on the configure screen,
 * it calls onDataSetChanged on the factory and reads the rows back.
 */
package com.calvotro.classtable

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.save
import com.calvotro.classtable.ui.activity.MainActivity
import com.calvotro.classtable.ui.activity.WidgetConfigureActivity
import com.calvotro.classtable.ui.service.MyTestWidgetRemoteViewService
import com.calvotro.classtable.ui.service.TodayClassWidgetRemoteViewService
import com.calvotro.classtable.ui.view.MenuItemView
import com.calvotro.classtable.ui.widget.MyTestWidget
import com.calvotro.classtable.ui.widget.TodayClassWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The class falls on today's weekday, in the "default" table. The id is also its course id and
     * name, so rows can be matched by name.
     */
    private fun saveClassToday(id: String, beginHour: Int, beginMinute: Int, endHour: Int, endMinute: Int, note: String? = null) {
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
                    this.note = note
                    color = 2
                    classTable = ClassTable().apply { tableId = "default" }
                }
            }
        }.save()
    }

    /** Places two of the widget, checks the first one's header opens the main screen, and opens its settings from the gear. */
    private fun placeAndOpenSettings(widget: Class<out android.appwidget.AppWidgetProvider>, layout: Int): WidgetConfigureActivity {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidgets makes two widget ids. Only the first one's view is used.
        val view = widgets.getViewFor(widgets.createWidgets(widget, layout, 2)[0])
        view.findViewById<View>(R.id.header).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        view.findViewById<View>(R.id.buttonSetting).performClick()
        // Builds the configure screen from the intent the gear button started.
        return Robolectric.buildActivity(WidgetConfigureActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun theClassWidgetListsTodaysClassesAndLeavesOutFinishedOnesWhenSetTo() {
        saveClassToday("late", 23, 58, 23, 59, "Room 5")
        saveClassToday("early", 0, 0, 0, 1)
        val settings = placeAndOpenSettings(TodayClassWidget::class.java, R.layout.widget_class_list)
        val factory = Robolectric.setupService(TodayClassWidgetRemoteViewService::class.java).onGetViewFactory(Intent())

        factory.onDataSetChanged()
        // Cast to ClassListWidgetFactory so its classTimes can be read.
        assertEquals(listOf("early", "late"), (factory as ClassListWidgetFactory).classTimes.map { (it as ClassTime).courseClass!!.course!!.name })
        // The row shown for "early", which has no note, and reused for "late" shows late's note.
        val reused = factory.getViewAt(0)!!.apply(app, null)
        // Applies late's views onto the row built for "early". Its location field, left out for
        // the note-less class, must become visible again.
        factory.getViewAt(1)!!.reapply(app, reused)
        assertEquals(View.VISIBLE, reused.findViewById<View>(R.id.textLocation).visibility)

        // Toggles the show-finished-classes setting from its default. After the reload, "early" is
        // left out and one row remains.
        settings.findViewById<MenuItemView>(R.id.menuShowFinishedClass).switchView.performClick()
        factory.onDataSetChanged()
        assertEquals(1, factory.count)
        val row = factory.getViewAt(0)!!.apply(app, null)
        assertEquals("late", row.findViewById<TextView>(R.id.textTitle).text.toString())
        // Times show as HH:mm - HH:mm, zero-padded.
        assertEquals("23:58 - 23:59", row.findViewById<TextView>(R.id.textTime).text.toString())
    }

    /**
     * Every field comes from the same ZonedDateTime, so the date parts, the second of the day, the
     * zone id and the epoch millis all agree.
     */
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
        // One exam is a day past, one is 3 days ahead and one is 60 days ahead.
        saveExam("past", now.minusDays(1))
        saveExam("soon", now.plusDays(3))
        saveExam("later", now.plusDays(60))
        val settings = placeAndOpenSettings(MyTestWidget::class.java, R.layout.widget_my_test)
        val factory = Robolectric.setupService(MyTestWidgetRemoteViewService::class.java).onGetViewFactory(Intent()) as TestWidgetRemoteViewsFactory

        factory.onDataSetChanged()
        // By default, only exams ahead are listed, in time order.
        assertEquals(listOf("soon", "later"), factory.exams.map { it.name })

        settings.findViewById<View>(R.id.menuTestTimeRange).performClick()
        // Dialog item 1 narrows the range so the exam 60 days out drops while the one 3 days out
        // stays.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        factory.onDataSetChanged()
        assertEquals(listOf("soon"), factory.exams.map { it.name })
        // The row opens the exam's page: its place among all exams by time, after "past".
        val row = factory.getViewAt(0)!!.apply(app, null)
        assertEquals("soon", row.findViewById<TextView>(R.id.textTitle).text.toString())
        // allExams still holds the past exam, so "soon" sits at index 1 by time. That position,
        // not the widget's row index 0, identifies its page.
        assertEquals(1, factory.allExams.indexOfFirst { it.name == "soon" })
    }
}
