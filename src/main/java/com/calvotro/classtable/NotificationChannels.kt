package com.calvotro.classtable

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.annotation.RequiresApi

/**
 * The app's four notification channels (API 26+), under the ids AlarmReceiver posts on; the name
 * is the title the user sees in the system settings.
 */
@RequiresApi(26)
object NotificationChannels {
    /**
     * These only build the channel; the caller registers it. Keep the ids fixed: a new id makes a
     * new channel and leaves the old one in the settings.
     */
    fun classNotifyChannel(name: String) =
        NotificationChannel("class_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT)

    fun testNotifyChannel(name: String) =
        NotificationChannel("test_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT)

    fun weeklyNotifyChannel(name: String) =
        NotificationChannel("weekly_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT)

    fun tomorrowClassNotifyChannel(name: String) =
        NotificationChannel("tomorrow_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT)
}
