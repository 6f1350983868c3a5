package com.calvotro.classtable

import android.app.AlarmManager
import android.content.Context

/**
 * Gives the system service a lazy value needs: kind 0 the AlarmManager.
 */
class ConfigChangeListener(val kind: Int) : () -> Any {
    /**
     * If getSystemService returns null, the cast fails here instead of handing on a null.
     */
    override fun invoke(): Any = AppContext.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
}
