/*
 * Shared background-priority HandlerThread; callers start it before using its looper for Realm
 * work.
 */
package com.calvotro.classtable.extension.realm

import android.os.HandlerThread
import android.os.Process

@JvmField
val backgroundThread: HandlerThread =
    HandlerThread("Scheduler-Realm-BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND)
