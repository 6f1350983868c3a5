/*
 * Two Robolectric tests drive MainActivity through its main looper. The first holds frames paused
 * and steps the looper clock in 10 ms slices. It checks that the splash logo is still present at
 * 1900 ms and gone at 2500 ms. It then selects each bottom-navigation tab and checks the pager
 * page, currentTab and which toolbar title is visible. The second counts the application's
 * receivers for the refresh action before and after the activity's full lifecycle, and sends a
 * redraw broadcast while the activity is alive.
 */
package com.calvotro.classtable.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import com.calvotro.classtable.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun splashPassesThenBottomNavigationSwitchesPageAndToolbar() {
        // Frames wait for the clock, so the splash's 2 s delay is real time on the looper clock.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val decor = activity.window.decorView
        val looper = shadowOf(Looper.getMainLooper())

        // The clock moves in frame-sized steps so that each animation frame runs.
        val advance = { ms: Int -> repeat(ms / 10) { looper.idleFor(Duration.ofMillis(10)) } }
        advance(1900)
        assertNotNull(decor.findViewById<View>(R.id.image_logo))
        // This brings the clock to 1900 + 600 = 2500 ms, past the delay, by which point the logo
        // view must have left the hierarchy.
        advance(600)
        assertNull(decor.findViewById<View>(R.id.image_logo))

        val tabs = listOf(activity.classTableFragment, activity.testTabFragment, activity.todayFragment, activity.moreFragment)
        assertEquals(4, activity.adapter.count)
        tabs.forEach { assertTrue(it!!.isAdded) }
        val toolbar = activity.binding.toolbar
        val titles = listOf(toolbar.toolbarItemClassTable.root, toolbar.toolbarItemTest, toolbar.toolbarItemToday, toolbar.toolbarItemMore)

        // The pairs map each tab id to its index in the tabs list. They are visited out of order,
        // so every switch starts from a different page than the one it lands on.
        for ((tab, page) in listOf(R.id.tab_today to 2, R.id.tab_test to 1, R.id.tab_more to 3, R.id.tab_main to 0)) {
            activity.binding.bottomNavigation.selectedItemId = tab
            // Running the queued work lets the pager and toolbar react to the selection before the
            // assertions read them.
            looper.idle()
            assertEquals(page, activity.binding.viewPager.currentItem)
            assertEquals(page, activity.currentTab)
            // Exactly the title at index page must be VISIBLE; for page 2, titles 0, 1 and 3 must
            // be GONE.
            titles.forEachIndexed { i, title ->
                assertEquals(if (i == page) View.VISIBLE else View.GONE, title.visibility)
            }
        }
    }

    @Test
    fun mainBroadcastsReachTheActivityOnlyWhileItExists() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = shadowOf(controller.get().application)
        // Counts the receivers whose filter has the refresh action. After setup this must be
        // exactly one.
        val listening = { app.registeredReceivers.count { it.intentFilter.hasAction("MAIN_ACTION_REFRESH_CLASS") } }
        assertEquals(1, listening())

        // The test passes this step only if delivering the redraw broadcast to the live activity
        // does not throw.
        controller.get().sendBroadcast(Intent("MAIN_ACTION_REDRAW"))
        shadowOf(Looper.getMainLooper()).idle()

        // Once destroy has run, no receiver for the refresh action may remain registered.
        controller.pause().stop().destroy()
        assertEquals(0, listening())
    }
}
