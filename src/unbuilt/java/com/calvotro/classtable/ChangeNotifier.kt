package com.calvotro.classtable

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

/**
 * Told when stored exams or class tables change: refreshes the home-screen widgets, as the start
 * does, by appending the widget refresh work under its unique name.
 */
object ChangeNotifier {
    @JvmStatic
    fun notifyChanged() {
        WorkManager.getInstance(AppContext.get())
            .enqueueUniqueWork("TAG_REFRESH_WIDGET", ExistingWorkPolicy.APPEND, WidgetWork.refreshRequest)
    }

    @JvmStatic
    fun notifyExamChanged() = notifyChanged()

    @JvmStatic
    fun notifyTableChanged() = notifyChanged()
}
