/*
 * Robolectric tests of the exam screens. The main test adds exams through the form, pins one, has
 * a save with an empty name refused, and edits a place from the detail pager. After each step it
 * reads the list rows by view-holder type. The second test points the app at a local content
 * server and checks the public list before and after a pull to refresh. The last test drives the
 * date-and-time picker directly. The helpers examTab, saveForm and waitFor replay each step and
 * hand results back to the caller, as the framework would.
 */
package com.calvotro.classtable

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.classtable.contentserver.ContentServer
import com.calvotro.classtable.ui.activity.AddTestActivity
import com.calvotro.classtable.ui.activity.MainActivity
import com.calvotro.classtable.ui.activity.TestDetailActivity
import com.calvotro.classtable.ui.view.picker.DateAndTimePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ExamScreensTest {
    /**
     * Polls at most 40 times with 50 ms sleeps, about two seconds, returning as soon as done
     * holds.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** The started app on tab 1 (the exams). */
    private fun examTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advances the main looper's clock by three seconds so delayed start-up posts run before
        // the tab switches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        main.binding.bottomNavigation.selectedItemId = R.id.tab_test
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** Opens the add/edit form the caller started, fills what is given, saves; the result goes back. */
    private fun saveForm(caller: Activity, name: String?, place: String?, time: LocalDateTime?, pin: Boolean = false): AddTestActivity {
        val started = shadowOf(caller).nextStartedActivityForResult
        val add = Robolectric.buildActivity(AddTestActivity::class.java, started.intent).setup().get()
        // Waits until the form reports mode 0 or has loaded the exam it edits.
        waitFor { add.mode == 0 || add.exam != null }
        // Typed into the rows, which take text.
        name?.let { add.binding.itemName.binding.title.apply { assertTrue(isEnabled) }.setText(it) }
        place?.let { add.binding.itemLocation.binding.title.apply { assertTrue(isEnabled) }.setText(it) }
        // Tapping the time row precedes scrolling the picker's wheels to the wanted values.
        time?.let { add.binding.itemTime.performClick(); scrollTo(add.binding.dayPicker, it) }
        if (pin) add.binding.itemTopMost.performClick()
        add.binding.toolbar.actionButton.performClick()
        waitFor { add.isFinishing }
        // The result goes back only if the save finished the form; a refused save leaves the form
        // open and the caller unchanged.
        if (add.isFinishing) shadowOf(caller).receiveResult(started.intent, shadowOf(add).resultCode, null)
        // Always waits the full two seconds so the caller's reload lands before the rows are read.
        waitFor { false }
        return add
    }

    /** The user scrolls the year, day, hour and minute wheels to [time]. */
    private fun scrollTo(picker: DateAndTimePicker, time: LocalDateTime) = picker.run {
        yearPicker.scrollTo(yearPicker.values.indexOf(time.year.toString()))
        dayPicker.scrollTo(dayPicker.days.indexOf(time.toLocalDate()))
        // Hour and minute labels are matched as two-digit text, so 9 becomes "09".
        hourPicker.scrollTo(hourPicker.values.indexOf("%02d".format(time.hour)))
        minutePicker.scrollTo(minutePicker.values.indexOf("%02d".format(time.minute)))
    }

    private fun rows(list: RecyclerView): List<String> {
        // Exact 1000 by 20000 pixel specs make the list bind every row; rows of other holder types
        // are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 20000)
        return (0 until list.adapter!!.itemCount).mapNotNull { i ->
            when (val h = list.findViewHolderForAdapterPosition(i)) {
                is PinnedExamViewHolder -> "pin ${h.titleText.text}"
                is ActiveExamViewHolder -> "${h.titleText.text} @ ${h.locationText.text}"
                is GreyExamViewHolder -> "${h.titleText.text} @ ${h.locationText.text}"
                is ExpiredExamViewHolder -> "expired ${h.titleText.text}"
                else -> null
            }
        }
    }

    /**
     * A real down and up pair 50 ms apart at the view's centre, dispatched through the list so
     * that its own touch handling sees the tap.
     */
    private fun tap(list: RecyclerView, view: View) {
        val x = view.left + view.width / 2f
        val y = view.top + view.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun examsAddPinEditExpireAndOpenInThePager() {
        val main = examTab()
        val list = main.testTabFragment!!.myTestFragment.binding.rvMyList
        // Rounds down to a five-minute mark with seconds and nanos cleared; for example, 10:37:42
        // becomes 10:35:00.
        val now = LocalDateTime.now().let { it.withMinute(it.minute / 5 * 5) }.withSecond(0).withNano(0)

        main.binding.toolbar.buttonRight.performClick()
        saveForm(main, "Physics", "Hall B", now.plusDays(20))
        main.binding.toolbar.buttonRight.performClick()
        saveForm(main, "Maths", "Room 1", now.plusDays(3))
        // The nearest exam stands in the header until one is pinned.
        assertEquals(listOf("pin Maths", "Maths @ Room 1", "Physics @ Hall B"), rows(list))
        // Maths' row reused from an exam due today shows its countdown again.
        val maths = (0 until list.adapter!!.itemCount).firstNotNullOf { list.findViewHolderForAdapterPosition(it) as? ActiveExamViewHolder }
        // Puts the row into the state of an exam due today before rebinding it, as if the holder
        // had been recycled.
        maths.countText.hide(); maths.dayText.hide(); maths.todayText.show()
        list.adapter!!.bindViewHolder(maths, maths.bindingAdapterPosition)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(maths.countText, maths.dayText, maths.todayText).map { it.visibility })

        main.binding.toolbar.buttonRight.performClick()
        // Pinned and two days past, History takes the header and also appears as an expired row.
        saveForm(main, "History", "", now.minusDays(2), pin = true)
        assertEquals(listOf("pin History", "expired History", "Maths @ Room 1", "Physics @ Hall B"), rows(list))

        main.binding.toolbar.buttonRight.performClick()
        // An empty name is refused: the form stays open and shows a dialog.
        val refused = saveForm(main, "", "Hall C", now.plusDays(1))
        assertTrue(!refused.isFinishing && ShadowDialog.getLatestDialog().isShowing)

        // Tapping Physics opens the pager on its page; Edit changes the place.
        tap(list, list.findViewHolderForAdapterPosition(4)!!.itemView)
        val opened = shadowOf(main).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(TestDetailActivity::class.java, opened.intent).setup().get()
        waitFor { detail.presenter.exams.isNotEmpty() }
        val pager = detail.binding.viewPager
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!
        assertEquals("Physics", page.itemView.findViewById<TextView>(R.id.textTitle).text.toString())
        detail.binding.toolbar.actionButton.performClick()
        // Only the place is typed; the null name and time leave the loaded values as they are.
        saveForm(detail, null, "Hall D", null)
        detail.finish()
        // The pager is finished and its result handed to the main screen, which reloads the list.
        shadowOf(main).receiveResult(opened.intent, shadowOf(detail).resultCode, null)
        waitFor { false }
        assertEquals(listOf("pin History", "expired History", "Maths @ Room 1", "Physics @ Hall D"), rows(list))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun publicListShowsTheServersRowsForTheAppLanguageAndRefreshesOnPull() {
        // Starts a local server and points the app at it; it is stopped in finally even if an
        // assertion fails.
        val server = ContentServer.startAndPointApp()
        try {
            val main = examTab()
            main.binding.toolbar.toolbarItemTestSwitch.performClick()
            val fragment = main.testTabFragment!!.testListFragment
            waitFor { (fragment.binding.rvTestList.adapter?.itemCount ?: 0) > 0 }
            val shown = fragment.binding.rvTestList.adapter!!
            assertEquals(1, shown.itemCount)

            val layout = fragment.binding.swipeRefreshLayout
            val t = SystemClock.uptimeMillis()
            // A simulated pull: down at y 10, moves to 300 and then 400, and up at 400, all at the
            // same event time.
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f))
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
            // A refresh installs a new adapter instance, which is how the test tells that it
            // happened.
            waitFor { fragment.binding.rvTestList.adapter !== shown }
            assertNotSame(shown, fragment.binding.rvTestList.adapter)
            assertEquals(1, fragment.binding.rvTestList.adapter!!.itemCount)
        } finally {
            server.stop()
        }
    }

    @Test
    fun datePickerGivesBackTheDateSetAndFollowsTheYearWheel() {
        // Built with no activity or attributes, so the picker is tested on its own.
        val picker = DateAndTimePicker(RuntimeEnvironment.getApplication(), null)
        val time = LocalDateTime.of(2027, 3, 13, 9, 30)
        picker.setDateTime(time)
        assertEquals(time, picker.getDateTime())
        // With DayPickerListener attached, scrolling the year wheel one step later moves the
        // result by one year while the month, day and time stay the same.
        picker.yearPicker.setOnYearSelectedListener(DayPickerListener(picker))
        picker.yearPicker.scrollTo(picker.yearPicker.currentItemPosition + 1)
        assertEquals(LocalDateTime.of(2028, 3, 13, 9, 30), picker.getDateTime())
    }
}
