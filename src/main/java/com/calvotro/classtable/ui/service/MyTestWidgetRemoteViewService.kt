/*
 * Hands the test widget's collection to a TestWidgetRemoteViewsFactory built from this service,
 * the application context and the requesting intent.
 */
package com.calvotro.classtable.ui.service

import android.content.Intent
import android.widget.RemoteViewsService
import com.calvotro.classtable.TestWidgetRemoteViewsFactory

class MyTestWidgetRemoteViewService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return TestWidgetRemoteViewsFactory(this@MyTestWidgetRemoteViewService, applicationContext, intent)
    }
}
