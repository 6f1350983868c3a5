/*
 * Tests for SettingActivity, reached the way a user reaches it: select the more tab, click the
 * settings entry and build the screen from the intent that click started. The first test checks
 * the four switch defaults, flips them and checks the stored preferences. It reopens the screen to
 * see the flipped values, then checks that each row starts its screen or web page, how the layout
 * measures, and the back button. The second test, run with native graphics, clicks share and polls
 * until a chooser is started.
 */
package com.calvotro.classtable.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import com.calvotro.classtable.AppSingleton
import com.calvotro.classtable.R
import com.calvotro.classtable.getDefaultPreferences
import com.calvotro.classtable.ui.view.SwipeBackLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun switchesKeepTheirValueAcrossReopeningAndRowsOpenTheirScreensAndPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomNavigation.selectedItemId = R.id.tab_more
        shadowOf(Looper.getMainLooper()).idle()
        main.moreFragment!!.binding.menuSetting.performClick()
        // nextStartedActivity removes and returns the recorded intent. It is kept so both
        // SettingActivity instances are built from the same intent.
        val open: Intent = shadowOf(main).nextStartedActivity
        var activity = Robolectric.buildActivity(SettingActivity::class.java, open).setup().get()
        val switches = { a: SettingActivity -> a.binding.run { listOf(autoBackup, autoPin, classNotify, testNotify) } }
        // Defaults are auto-backup off and the other three on.
        assertEquals(listOf(false, true, true, true), switches(activity).map { it.switchView.isChecked })
        switches(activity).forEach { it.switchView.performClick() }
        val keys = listOf("SETTINGS_AUTO_BACKUP", "SETTINGS_AUTO_PIN_RECENT_TEST", "SETTINGS_CLASS_NOTIFY", "SETTINGS_TEST_NOTIFY")
        // Each fallback equals that switch's default: false for the backup key and true for the
        // rest. A key that was never written therefore reads as the default and fails the check.
        // For example, SETTINGS_AUTO_BACKUP passes only if the click stored true.
        assertEquals(listOf(true, false, false, false), keys.map { activity.getDefaultPreferences().getBoolean(it, !it.endsWith("BACKUP")) })
        activity.finish()
        // A fresh instance reads the stored values, so seeing the flipped states shows they
        // persist across reopening.
        activity = Robolectric.buildActivity(SettingActivity::class.java, open).setup().get()
        assertEquals(listOf(true, false, false, false), switches(activity).map { it.switchView.isChecked })

        val b = activity.binding
        val screens = listOf(b.widgetConfig to WidgetConfigureActivity::class.java, b.widgetGuide to WidgetGuideActivity::class.java,
                b.notifySetting to NotificationSettingActivity::class.java, b.backup to BackupActivity::class.java)
        for ((row, screen) in screens) {
            row.performClick()
            // Each click must start exactly the listed activity. Consuming the intent keeps the
            // next row from seeing an earlier one.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        val singleton = AppSingleton.instance!!
        val pages = listOf(b.feedback to singleton.buildUrlWithParams(), b.userPrivacy to singleton.buildUrl(8),
                b.sdk to singleton.buildUrl(7), b.tos to singleton.buildUrl(6), b.privacy to singleton.buildUrl(5))
        // The five URLs must differ before any query string, so no row can pass by loading another
        // row's page. Two equal paths would leave a set of 4 against 5 pages.
        assertEquals(pages.size, pages.map { it.second.substringBefore('?') }.toSet().size)
        for ((row, url) in pages) {
            row.performClick()
            // The intent the row started is used to build a WebViewActivity. Its WebView must have
            // loaded exactly the expected URL, query included.
            val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertEquals(url, shadowOf(page.mWebView).lastLoadedUrl)
        }
        // Measured with an open height, the swipe-back layout takes its content's height.
        val swipe = b.root as SwipeBackLayout
        // Width is fixed at 480 px and height is left unbounded, so the layout chooses its own
        // height.
        swipe.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertTrue(swipe.measuredHeight > 0)
        // The measured height must match the first child's, so the layout neither adds nor drops
        // height.
        assertEquals(swipe.getChildAt(0).measuredHeight, swipe.measuredHeight)
        b.toolbar.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareRowHandsTheAppImageToAChooser() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomNavigation.selectedItemId = R.id.tab_more
        shadowOf(Looper.getMainLooper()).idle()
        main.moreFragment!!.binding.menuShare.performClick()
        var started: Intent? = null
        // Polls for up to 200 rounds. Each round advances the looper clock 50 ms, for 10 s in all,
        // and sleeps 10 ms of real time so work off the main thread can finish. return@repeat ends
        // only the current round; later rounds still run but keep the first intent through the
        // elvis operator.
        repeat(200) {
            System.gc()
            // Picasso batches its results 200 ms on the clock before handing them over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            started = started ?: shadowOf(main.application).nextStartedActivity
            if (started != null) return@repeat
            Thread.sleep(10)
        }
        // The intent the share click starts must be a chooser.
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
    }
}
