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

@RunWith(RobolectricTestRunner::class)
class TodayTest {
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun withTheServerDownTheTodayTabOffersReloadWhichFetchesTodaysEntriesOnceItIsUp() {
        // Pointed at a port nothing listens on.
        val down = ContentServer.startAndPointApp()
        down.stop()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val today = activity.thirdFragment!!
        waitFor { false }
        val list = today.binding.rvHistory
        assertEquals(0, today.histories.size)
        val reload = list.findViewById<View>(R.id.buttonReload)
        assertNotNull(reload)

        val server = ContentServer.startAndPointApp()
        try {
            reload.performClick()
            waitFor { today.histories.isNotEmpty() }
        } finally {
            server.stop()
        }
        assertTrue(today.histories.isNotEmpty())
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(today.histories[0].content, first.findViewById<TextView>(R.id.textContent).text.toString())
    }
}
