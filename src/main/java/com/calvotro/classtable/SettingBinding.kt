/*
 * Holds the settings screen's swipe-back root, its fourteen menu rows and the toolbar binding as
 * fields. The constructor only stores the views it is handed and looks none of them up itself.
 */
package com.calvotro.classtable

import androidx.viewbinding.ViewBinding
import com.calvotro.classtable.ui.view.MenuItemView
import com.calvotro.classtable.ui.view.SwipeBackLayout

/** View binding for layout/activity_setting.xml; SettingActivity.createBinding finds the views. */
class SettingBinding(
    private val rootView: SwipeBackLayout,
    @JvmField val autoBackup: MenuItemView,
    @JvmField val autoPin: MenuItemView,
    @JvmField val backup: MenuItemView,
    @JvmField val classNotify: MenuItemView,
    @JvmField val feedback: MenuItemView,
    @JvmField val notifySetting: MenuItemView,
    @JvmField val privacy: MenuItemView,
    @JvmField val sdk: MenuItemView,
    @JvmField val testNotify: MenuItemView,
    @JvmField val tos: MenuItemView,
    @JvmField val userPrivacy: MenuItemView,
    @JvmField val version: MenuItemView,
    @JvmField val widgetConfig: MenuItemView,
    @JvmField val widgetGuide: MenuItemView,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    /**
     * The return type is narrowed to SwipeBackLayout, so callers get the swipe-back root without a
     * cast while the ViewBinding contract still holds.
     */
    override fun getRoot(): SwipeBackLayout = rootView
}
