package com.calvotro.classtable.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import androidx.core.app.TaskStackBuilder
import com.calvotro.classtable.R
import com.calvotro.classtable.ui.activity.MainActivity
import com.calvotro.classtable.ui.activity.TestDetailActivity
import com.calvotro.classtable.ui.activity.WidgetConfigureActivity
import com.calvotro.classtable.ui.service.MyTestWidgetRemoteViewService

/**
 * For each widget id, builds the header, settings and list click handlers and binds the list to
 * its RemoteViewsService.
 */
class MyTestWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds){
            // 设置点击事件

            // 点击小部件头部时打开 MainActivity
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("START_FRAGMENT_ID", 1)
            // Request code 1 is the tab it opens, as the reminders' main-screen intents; the settings
            // PendingIntent stays distinct by its target component. FLAG_UPDATE_CURRENT keeps the one
            // that earlier widgets already hold.
            val pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            // 点击设置按钮时打开 WidgetConfigureActivity
            val configureIntent = Intent(context, WidgetConfigureActivity::class.java)
            val configurePendingIntent = PendingIntent.getActivity(context, 0, configureIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            // 设置 Service 的 Intent
            val serviceIntent = Intent(context, MyTestWidgetRemoteViewService::class.java).apply {
                // The service reads the widget id from this extra. Extras alone do not make two
                // intents differ for the system, which is why data, holding the id, is also set.
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // 将 Intent 转换成一个 URI 作为 data
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }

            val detailIntent = Intent(context,TestDetailActivity::class.java)
            detailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // FLAG_MUTABLE is required so each list row's fill-in intent can merge its extras into
            // this template.
            val detailPendingIntent = PendingIntent.getActivities(context,0, TaskStackBuilder.create(context).addNextIntent(Intent(context, MainActivity::class.java)).addNextIntent(detailIntent).intents, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            val views = RemoteViews(context.packageName, R.layout.widget_my_test).apply {
                // 设置布局的点击事件
                setOnClickPendingIntent(R.id.header, pendingIntent)
                setOnClickPendingIntent(R.id.buttonSetting, configurePendingIntent)
                // 绑定 Service 到布局
                setRemoteAdapter(R.id.listTest, serviceIntent)
                // Row clicks reuse this one template, since list items cannot hold their own
                // PendingIntents.
                setPendingIntentTemplate(R.id.listTest,detailPendingIntent)
                // The empty view is shown whenever the adapter reports zero items.
                setEmptyView(R.id.listTest,R.id.emptyView)
            }
            // Apply the views first, so the notify that follows reaches an adapter that is already
            // bound.
            appWidgetManager.updateAppWidget(appWidgetId, views)
            // 刷新小部件数据
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listTest)
        }
    }
}
