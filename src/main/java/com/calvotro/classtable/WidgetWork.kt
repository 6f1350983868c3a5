package com.calvotro.classtable

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Refreshes the lists of the two home-screen widgets (today's classes and exams) on every
 * widget placed.
 */
class WidgetWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val manager = AppWidgetManager.getInstance(applicationContext)
        // The widget class is named by a string, so renaming it gives no ids and no refresh, and
        // no compile error.
        val classWidget = ComponentName(applicationContext, "com.calvotro.classtable.ui.widget.TodayClassWidget")
        // With no widget of this class placed, getAppWidgetIds gives an empty array and nothing is
        // refreshed.
        manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(classWidget), R.id.listClass)
        val testWidget = ComponentName(applicationContext, "com.calvotro.classtable.ui.widget.MyTestWidget")
        manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(testWidget), R.id.listTest)
        // Always succeeds, so WorkManager never retries this work.
        return Result.success()
    }

    companion object {
        /** A new request on each read: work appended under one unique name needs its own id. */
        @JvmStatic
        val refreshRequest: OneTimeWorkRequest
            get() = OneTimeWorkRequest.Builder(WidgetWork::class.java).build()
    }
}
