package com.calvotro.classtable.ui.activity

import com.calvotro.classtable.getDefaultPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun switchesWriteTheirKeysAndRowsOpenTheirScreens() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val binding = activity.binding
        binding.autoBackup.onCheckedChanged!!.onChecked(true)
        binding.autoPin.onCheckedChanged!!.onChecked(false)
        binding.classNotify.onCheckedChanged!!.onChecked(false)
        binding.testNotify.onCheckedChanged!!.onChecked(false)
        val prefs = activity.getDefaultPreferences()
        assertTrue(prefs.getBoolean("SETTINGS_AUTO_BACKUP", false))
        for (key in listOf("SETTINGS_AUTO_PIN_RECENT_TEST", "SETTINGS_CLASS_NOTIFY", "SETTINGS_TEST_NOTIFY")) {
            assertFalse(prefs.getBoolean(key, true))
        }

        binding.backup.performClick()
        assertEquals(BackupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        binding.feedback.performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("PARAM_URL")!!.isNotEmpty())
        binding.toolbar.backButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
