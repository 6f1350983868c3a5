/*
 * Robolectric tests of application start-up. The first test reads back what starting the app left
 * behind: the default Realm configuration, the notification channel ids and the unique
 * widget-refresh work. It also checks that no analytics or device-info state was created. The
 * second test appends one more refresh request under the same unique work name and polls the main
 * looper until both queued entries report success.
 */
package com.calvotro.classtable

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppApplicationTest {

    @Test
    fun startingTheAppSetsUpRealmChannelsAndWidgetWorkAndSendsNothing() {
        // Robolectric has already created this application, so the cast yields the instance whose
        // start-up the assertions inspect.
        val app = RuntimeEnvironment.getApplication() as AppApplication

        assertEquals("classtable.realm", Realm.getDefaultConfiguration()!!.realmFileName)
        assertEquals(1L, Realm.getDefaultConfiguration()!!.schemaVersion)

        val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notificationChannels.map { it.id }.toSet()
        assertEquals(
            setOf("class_notification_channel", "test_notification_channel",
                "weekly_notification_channel", "tomorrow_notification_channel"),
            channels
        )

        // Work is looked up by its unique name, so a size of one means start-up queued exactly one
        // request under it, tagged with the worker's class name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("TAG_REFRESH_WIDGET").get()
        assertEquals(1, work.size)
        assertTrue(work[0].tags.contains(WidgetWork::class.java.name))

        // Nothing presented: initAnalytics stops at its gate, so no device-info post and no Firebase.
        assertNull(PhoneInfoReporter.instance)
        assertNull(AppApplication.firebaseAnalytics)
        assertFalse(AppPreferences.getAlertPreferences(app).contains("CS_PREFERENCE_KEY_LAST_POST_PHONE_INFO_TIME"))
    }

    @Test
    fun aWidgetRefreshAppendedAfterTheStartOneAlsoRuns() {
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // APPEND chains this request after whatever is queued under the name, so the list should
        // grow to two entries, and both must run.
        workManager.enqueueUniqueWork("TAG_REFRESH_WIDGET", ExistingWorkPolicy.APPEND, WidgetWork.refreshRequest)
        var states: List<WorkInfo.State> = emptyList()
        // At most 50 rounds of 100 ms, about five seconds. Each round drains the main looper,
        // rereads the states and stops once every entry has succeeded; the assertion then also
        // checks that there are exactly two.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            states = workManager.getWorkInfosForUniqueWork("TAG_REFRESH_WIDGET").get().map { it.state }
            if (states.all { it == WorkInfo.State.SUCCEEDED }) break
            Thread.sleep(100)
        }
        assertEquals(listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.SUCCEEDED), states)
    }
}
