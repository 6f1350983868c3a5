/*
 * For each list binding request, returns a ClassListWidgetFactory built from the application
 * context and the requesting intent.
 */
package com.calvotro.classtable.ui.service

import android.content.Intent
import android.widget.RemoteViewsService
import com.calvotro.classtable.ClassListWidgetFactory

class TodayClassWidgetRemoteViewService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return ClassListWidgetFactory(applicationContext, intent)
    }
}
