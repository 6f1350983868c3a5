/*
 * Robolectric tests of the main class-table tab, seeded with Maths on Monday at 9:00 and Physics
 * on Wednesday at 14:00. They check where the week grid places items and how far it scrolls, and
 * what the list view shows and clears. Other tests check that a course deleted from the detail
 * screen opened from the grid leaves the grid, and that sharing produces an image of the expected
 * size. The remaining tests check that hour spacing ignores font scale and that single-week mode
 * ignores a touch in the time gutter. Grid and list fill in from background queries, so every test
 * polls with settle before asserting.
 */
package com.calvotro.classtable

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.extension.realm.deleteAll
import com.calvotro.classtable.extension.realm.findAll
import com.calvotro.classtable.extension.realm.save
import com.calvotro.classtable.ui.activity.ClassDetailActivity
import com.calvotro.classtable.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.io.File
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ClassTableTabTest {

    /**
     * LocalDate.with(DayOfWeek.MONDAY) stays inside the ISO week, Monday to Sunday, so on a Sunday
     * it goes back six days and on a Monday it returns the same date.
     */
    private val monday = LocalDate.now().with(DayOfWeek.MONDAY)

    @Before
    fun twoCoursesOnMondayAndWednesday() {
        ClassTime().deleteAll { }
        Course().deleteAll { }
        val table = ClassTable().apply { tableId = "default" }
        for ((name, day, hour) in listOf(Triple("Maths", 1, 9), Triple("Physics", 3, 14))) {
            val course = Course().apply { this.name = name; classTable = table }
            val courseClass = CourseClass().apply { this.course = course }
            courseClass.times.add(ClassTime().apply {
                dayOfWeek = day; beginAtHour = hour; endAtHour = hour + 1; this.courseClass = courseClass
            })
            course.courseClasses.add(courseClass)
            table.courses.add(course)
        }
        table.save()
    }

    /** Lets the background query finish and its result reach the main thread. */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun gridAndListShowTheCoursesAndClearAllEmptiesTheTable() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.classTableFragment!!
        val weekView = host.classTableFragment.binding.weekView
        // A lambda, so every call rereads the grid's children, which are rebuilt as the
        // asynchronous load lands.
        val itemViews = { (0 until weekView.childCount).map { weekView.getChildAt(it) }.filterIsInstance<TableItemView>() }
        settle { itemViews().isNotEmpty() }

        // Double-week mode (the default) shows each course this week and next week.
        val shown = itemViews().map { it.item.title to it.item.date }.toSet()
        // Four items, two per week: the same weekday offsets in this week and the next.
        assertEquals(setOf("Maths" to monday, "Physics" to monday.plusDays(2),
                "Maths" to monday.plusWeeks(1), "Physics" to monday.plusWeeks(1).plusDays(2)), shown)
        val maths = itemViews().first { it.item.title == "Maths" && it.item.date == monday }
        val physics = itemViews().first { it.item.title == "Physics" && it.item.date == monday.plusDays(2) }
        // Each item's left edge must equal its date's column left as the grid reports it.
        assertEquals(weekView.getColumnLeft(monday, true), maths.left)
        assertEquals(weekView.getColumnLeft(monday.plusDays(2), true), physics.left)
        // At their hours on the hour ruler (DayTimeView), 6:00 being its first line.
        val ruler = host.classTableFragment.binding.dayTimeView
        // The top of hour h in pixels: the 24dp header plus (h - 6) hours of 60 minutes at
        // pixelsPerMinute dp each. For example, 9:00 is 24 + 180 * pixelsPerMinute dp, times
        // density; the check allows a 2 px tolerance.
        val hourY = { h: Int -> 24 * density + (h - 6) * 60 * ruler.pixelsPerMinute * density }
        assertEquals(hourY(9), maths.top.toFloat(), 2f)
        assertEquals(hourY(14), physics.top.toFloat(), 2f)
        // Back on the table the grid scrolls to the first class, 9:00, under the day strip kept on top.
        host.switchFragment(true)
        shadowOf(Looper.getMainLooper()).idle()
        val vScroll = host.classTableFragment.binding.vScrollView
        // Three hours below 6:00; the day strip's translationY equals scrollY, which keeps it at
        // the top of the visible area.
        assertEquals((9 - 6) * weekView.hourHeight, vScroll.scrollY)
        assertEquals(vScroll.scrollY.toFloat(), host.classTableFragment.binding.weekTimeView.translationY)

        // The left toolbar button switches the host to the list view.
        activity.binding.toolbar.buttonLeft.performClick()
        val list = host.classListFragment
        settle { list.classTimes.isNotEmpty() }
        val rv = list.binding.rvTimeline
        // Three adapter items for two class times: the third has no day name, and it is the single
        // item left once the list is cleared.
        assertEquals(3, rv.adapter!!.itemCount)
        val names = (0 until 2).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textName).text.toString() }
        assertEquals(listOf("Maths", "Physics"), names)
        assertEquals(listOf("Monday", "Wednesday", null), (0..2).map { list.presenter.getDayName(it) })

        // Clearing asks for confirmation first; only the positive button deletes every ClassTime.
        list.binding.buttonClear.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { list.classTimes.isEmpty() }
        assertTrue(ClassTime().findAll().isEmpty())
        assertEquals(1, rv.adapter!!.itemCount)
    }

    @Test
    fun aCourseDeletedInTheDetailOpenedFromTheGridLeavesTheGrid() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val weekView = activity.classTableFragment!!.classTableFragment.binding.weekView
        val itemViews = { (0 until weekView.childCount).map { weekView.getChildAt(it) }.filterIsInstance<TableItemView>() }
        settle { itemViews().isNotEmpty() }
        // Clicking a grid item starts the detail screen; its intent is rebuilt into that activity
        // here.
        itemViews().first { it.item.title == "Maths" }.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val detail = Robolectric.buildActivity(ClassDetailActivity::class.java, intent).setup().get()
        settle { detail.pagerAdapter != null }
        val card = detail.binding.viewPager.getChildAt(0) as RecyclerView
        shadowOf(Looper.getMainLooper()).idle()
        // The pager's page is laid out by hand so that its first row exists to be clicked.
        card.measure(0, 0); card.layout(0, 0, 1000, 2000)
        card.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.buttonDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The detail's result is handed back to the main activity as the framework would, which
        // has the grid reload without Maths.
        shadowOf(activity).receiveResult(intent, shadowOf(detail).resultCode, null)
        settle { itemViews().none { it.item.title == "Maths" } }
        assertEquals(setOf("Physics"), itemViews().map { it.item.title }.toSet())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareHandsTheWeekImageToAChooser() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.classTableFragment!!
        activity.binding.toolbar.buttonLeft.performClick()
        settle { host.classListFragment.classTimes.isNotEmpty() }

        host.classListFragment.binding.buttonShare.performClick()
        // The chooser is recorded on the application's shadow, not the activity's, so it was
        // started from the application context.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        val send = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream's last path segment names a file under the cache's share directory.
        val png = File(activity.cacheDir, "share/" + uri.lastPathSegment).readBytes()
        val image = BitmapFactory.decodeByteArray(png, 0, png.size)
        // The image is exactly as wide as the grid's overall right edge.
        assertEquals(host.classTableFragment.binding.weekView.getColumnRight(null, true), image.width)
        val weekView = host.classTableFragment.binding.weekView
        // The image holds the header band, the grid, the footer and the QR code.
        val res = activity.resources
        val header = BitmapFactory.decodeResource(res, R.drawable.pic_share_header)
        val footer = BitmapFactory.decodeResource(res, R.drawable.pic_share_footer)
        val padding = ShareImageHelper.verticalPadding
        // Five vertical paddings plus the header, footer and grid heights make the full image
        // height.
        assertEquals((padding * 5 + header.height + footer.height + weekView.height).toInt(), image.height)
        // After sharing, the now-indicator must still sit in the grid.
        assertEquals(weekView, weekView.nowIcon.parent)
    }

    @Test
    @Config(fontScale = 2f)
    fun gridAndRulerKeep35dpAnHourWhateverTheFontScale() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val binding = activity.classTableFragment!!.classTableFragment.binding
        val weekView = binding.weekView
        val itemViews = { (0 until weekView.childCount).map { weekView.getChildAt(it) }.filterIsInstance<TableItemView>() }
        settle { itemViews().isNotEmpty() }
        val maths = itemViews().first { it.item.title == "Maths" && it.item.date == monday }
        // The grid keeps its hour-based height inside the vertical scroll: 9:00 is three 35dp hours
        // below the 24dp header (items sit 1px under their line).
        assertEquals((24 + 3 * 35) * density + 1, maths.top.toFloat(), 2f)
        // The ruler's hour labels stand 35dp apart as well, its first hours too.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // Robolectric's canvas shadow records each drawn text with its y position, which lets the
        // test measure the label spacing.
        binding.dayTimeView.draw(canvas)
        val labelY = { text: String -> (0 until shadowOf(canvas).textHistoryCount).map { shadowOf(canvas).getDrawnTextEvent(it) }.first { it.text == text }.y }
        // Labels 7 and 9 are two hours apart, 70dp.
        assertEquals(2 * 35 * density, labelY("9") - labelY("7"), 2f)
    }

    @Test
    fun singleWeekModeLeavesATouchInTheTimeGutterAlone() {
        // commit writes synchronously, so the grid reads single-week mode as the activity is set
        // up.
        AppContext.get().getDefaultPreferences().edit().putBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val weekView = activity.classTableFragment!!.classTableFragment.binding.weekView
        shadowOf(Looper.getMainLooper()).idle()
        // With no gap column, a press beside the hour labels is not taken for the next-week action.
        assertFalse(weekView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10 * density, 300f, 0)))
    }

    /**
     * A getter, so density is read from the current application's display metrics on every use; it
     * converts dp into pixels in the assertions.
     */
    private val density get() = RuntimeEnvironment.getApplication().resources.displayMetrics.density
}
