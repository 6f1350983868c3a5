/*
 * Forwards a permission result from MainActivity to the shared BackupManager, first creating it
 * with the application context if none exists yet.
 */
package com.calvotro.classtable

import com.calvotro.classtable.ui.activity.MainActivity

suspend fun MainActivity.handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray) {
    // Double-checked creation: the unlocked test skips the lock once an instance exists, and the
    // recheck inside the lock stops two threads from both creating one.
    if (BackupManager.instance == null)
        synchronized(BackupManager.lock) {
            if (BackupManager.instance == null) {
                BackupManager.instance = BackupManager()
                BackupManager.instance!!.context = applicationContext
            }
        }
    BackupManager.instance?.onRequestPermissionsResult(this, requestCode, grantResults)
}
