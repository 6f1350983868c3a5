package com.calvotro.classtable

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.calvotro.classtable.ui.activity.WidgetConfigureActivity

/**
 * The widget settings' "show finished classes" switch: stores the choice and refreshes the
 * widgets.
 */
class FinishedClassSwitchListener(val activity: WidgetConfigureActivity) : MenuCheckListener {
    override fun onChecked(checked: Boolean) {
        // apply() updates the in-memory preferences at once, so the widget work queued next reads
        // the new value.
        activity.getDefaultPreferences().edit().putBoolean("SETTINGS_WIDGET_SHOW_FINISHED_CLASS", checked).apply()
        // APPEND queues this refresh after any pending work of the same name instead of replacing
        // it.
        WorkManager.getInstance(activity).enqueueUniqueWork("TAG_REFRESH_WIDGET", ExistingWorkPolicy.APPEND, WidgetWork.refreshRequest)
    }
}
