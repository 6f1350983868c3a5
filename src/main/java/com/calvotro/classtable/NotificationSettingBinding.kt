/*
 * Binds the notification settings screen: a SwipeBackLayout root holding three menu rows for
 * class, exam and tomorrow's-class reminder times, plus a toolbar wrapped in its own
 * ToolbarBinding; inflate creates an unattached view and passes it to bind.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.ui.view.MenuItemView
import com.calvotro.classtable.ui.view.SwipeBackLayout

/** View binding for layout/activity_notification_setting.xml. */
class NotificationSettingBinding(
    private val rootView: SwipeBackLayout,
    @JvmField val menuClassNotifyTime: MenuItemView,
    @JvmField val menuTestNotifyTime: MenuItemView,
    @JvmField val menuTomorrowClassNotifyTime: MenuItemView,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): SwipeBackLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NotificationSettingBinding =
            bind(inflater.inflate(R.layout.activity_notification_setting, null, false))

        /**
         * Arguments run left to right, so the root cast fails first on a wrong root type; a
         * missing id then throws NullPointerException.
         */
        @JvmStatic
        fun bind(view: View): NotificationSettingBinding = NotificationSettingBinding(
            view as SwipeBackLayout,
            ViewBindings.findChildViewById(view, R.id.menuClassNotifyTime)!!,
            ViewBindings.findChildViewById(view, R.id.menuTestNotifyTime)!!,
            ViewBindings.findChildViewById(view, R.id.menuTomorrowClassNotifyTime)!!,
            ToolbarBinding.bind(ViewBindings.findChildViewById(view, R.id.toolbar)!!)
        )
    }
}
