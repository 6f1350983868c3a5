package com.calvotro.classtable

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Posts the reminders' notifications.
 */
object NotificationUtils {
    /**
     * Posts notification [id] on channel [channelId] (made under [channelName] if the app start has
     * not made it yet); a tap sends [intent] and clears the notification.
     */
    @JvmStatic
    fun showNotification(context: Context, channelName: String, id: Int, title: String, text: String,
                         channelId: String, intent: PendingIntent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; below that NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channelId) == null) {
            // Made only when missing: once a channel exists, its importance is the user's to
            // change, not the app's.
            manager.createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(intent)
            .setAutoCancel(true)
            .build()
        // Posting again with the same id replaces the shown notification rather than adding
        // another.
        manager.notify(id, notification)
    }
}
