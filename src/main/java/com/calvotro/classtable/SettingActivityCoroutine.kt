/*
 * Creates the shared BackupManager on first use, bound to the application context, then passes a
 * permission result to it.
 */
package com.calvotro.classtable

import com.calvotro.classtable.ui.activity.SettingActivity

suspend fun handlePermissionResult(
    activity: SettingActivity,
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
) {
    if (BackupManager.instance == null) {
        // The second null check inside the lock stops two callers that both saw null from each
        // creating an instance.
        synchronized(BackupManager.lock) {
            if (BackupManager.instance == null) {
                BackupManager.instance = BackupManager()
                BackupManager.instance!!.context = activity.applicationContext
            }
        }
    }
    BackupManager.instance?.onRequestPermissionsResult(activity, requestCode, grantResults)
}
