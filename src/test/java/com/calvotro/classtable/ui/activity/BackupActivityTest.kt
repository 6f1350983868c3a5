package com.calvotro.classtable.ui.activity

import com.calvotro.classtable.BackupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BackupActivityTest {

    @Test
    fun exportListsTheNewBackupAndOffersACopy() {
        val activity = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("FRAGMENT_BACKUP") as BackupFragment
        val before = fragment.binding.backupList.adapter!!.itemCount
        fragment.binding.buttonExport.performClick()
        assertEquals(before + 1, fragment.binding.backupList.adapter!!.itemCount)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        activity.binding.toolbarBinding.backButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
