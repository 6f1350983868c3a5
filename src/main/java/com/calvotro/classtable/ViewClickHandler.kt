package com.calvotro.classtable

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import android.app.AlertDialog
import android.view.View
import com.calvotro.classtable.ui.activity.WidgetConfigureActivity

/**
 * Clicks of the widget settings screen by [kind]: 0 back, 1 the exam widget's time range, which
 * is stored, shown and given to the widgets.
 */
class ViewClickHandler(val activity: WidgetConfigureActivity, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        // Every kind other than 0 opens the time-range dialog, not just 1.
        when (kind) {
            0 -> activity.finish()
            else -> {
                val preferences = activity.getDefaultPreferences()
                // Preselects the stored index, or 3 when none is stored; the tapped index is saved
                // as is.
                AlertDialog.Builder(activity)
                    .setSingleChoiceItems(R.array.time_range_of_test, preferences.getInt("SETTINGS_WIDGET_TEST_TIME_RANGE", 3)) { dialog, which ->
                        preferences.edit().putInt("SETTINGS_WIDGET_TEST_TIME_RANGE", which).apply()
                        dialog.dismiss()
                        activity.loadData()
                        // APPEND queues this refresh behind pending work of the same name instead
                        // of replacing it.
                        WorkManager.getInstance(activity).enqueueUniqueWork("TAG_REFRESH_WIDGET", ExistingWorkPolicy.APPEND, WidgetWork.refreshRequest)
                    }
                    .show()
            }
        }
    }
}
