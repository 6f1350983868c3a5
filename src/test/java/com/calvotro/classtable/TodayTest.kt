/*
 * Checks the Today tab in two states. With the app pointed at a stopped server, the tab still
 * shows today's date digit by digit and an empty list with a reload button. With a running server,
 * both the reload button and the toolbar's left button must fill the list with entries found in
 * the server's on-this-day response.
 */
package com.calvotro.classtable

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.calvotro.classtable.contentserver.ContentServer
import com.calvotro.classtable.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class TodayTest {
    /**
     * Idles the main looper and checks done up to 100 times, 50 ms apart (about 5 s). On timeout
     * it returns quietly, and the assertions after it report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun todayTabShowsTheDateOffersReloadWhileTheServerIsDownAndRefreshReloadsTodaysEntries() {
        // Pointed at a port nothing listens on.
        val down = ContentServer.startAndPointApp()
        // Stopped before the activity starts, so the first load fails.
        down.stop()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.bottomNavigation.selectedItemId = R.id.tab_today
        val today = activity.todayFragment!!
        // Never true, so it always runs all 100 rounds to let the failed load finish.
        waitFor { false }
        val date = today.binding.viewDate
        val shown = listOf(date.todayDateYear1, date.todayDateYear2, date.todayDateYear3, date.todayDateYear4,
            date.todayDateMonth1, date.todayDateMonth2, date.todayDateDay1, date.todayDateDay2).joinToString("") { it.text }
        // The eight digit views joined must spell today as yyyyMMdd.
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), shown)
        val list = today.binding.rvHistory
        assertEquals(0, today.histories.size)
        val reload = list.findViewById<View>(R.id.buttonReload)
        assertNotNull(reload)

        val server = ContentServer.startAndPointApp()
        try {
            reload.performClick()
            waitFor { today.histories.isNotEmpty() }
            // Fetches the same endpoint directly with the activity's language tag, so each shown
            // entry can be found in it as a substring.
            val served = URL(server.baseUrl() + "app/idays/on_this_day?lang=" + activity.languageTag).readText()
            assertTrue(today.histories.isNotEmpty() && today.histories.all { served.contains(it.content!!) })
            // Measures and lays out the list so it creates view holders to read.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            val first = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals(today.histories[0].content, first.findViewById<TextView>(R.id.textContent).text.toString())

            // Emptied first, so the wait shows the toolbar button itself reloaded the entries.
            today.histories.clear()
            activity.binding.toolbar.buttonLeft.performClick()
            waitFor { today.histories.isNotEmpty() }
            assertTrue(today.histories.isNotEmpty() && today.histories.all { served.contains(it.content!!) })
        } finally {
            server.stop()
        }
    }
}
