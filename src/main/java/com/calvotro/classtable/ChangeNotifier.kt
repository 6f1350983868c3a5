package com.calvotro.classtable

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

/** Tells the home-screen widgets that stored classes or exams changed, so they reload their lists. */
object ChangeNotifier {
    @JvmStatic
    fun notifyChanged() {
        // APPEND queues a new refresh behind a pending one of the same name instead of dropping or
        // replacing it.
        WorkManager.getInstance(AppContext.get())
            .enqueueUniqueWork("TAG_REFRESH_WIDGET", ExistingWorkPolicy.APPEND, WidgetWork.refreshRequest)
    }
}
