/*
 * Shows and edits the notification time settings. createBinding inflates the layout and builds the
 * binding by hand, failing fast if any of the three menu rows or the toolbar is missing. loadData
 * reads the saved times from the default preferences into the rows and into
 * tomorrowClassNotifyTime. bindListeners gives the back button and each row its own
 * NotifyTimeListener, told apart only by an integer index. setupViews, bindListeners and loadData
 * all read binding, so each needs the binding from createBinding to be in place.
 */
package com.calvotro.classtable.ui.activity

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.NotificationSettingBinding
import com.calvotro.classtable.NotifyTimeListener
import com.calvotro.classtable.getDefaultPreferences
import com.calvotro.classtable.hide
import com.calvotro.classtable.onClick
import com.calvotro.classtable.R
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ui.view.MenuItemView
import com.calvotro.classtable.ui.view.SwipeBackLayout
import androidx.viewbinding.ViewBindings
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class NotificationSettingActivity : BaseActivity<NotificationSettingBinding>() {
    /**
     * Set only in loadData; reading it before loadData has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tomorrowClassNotifyTime: LocalTime

    override fun bindListeners() {
        // The second argument picks what the shared NotifyTimeListener type does: 0 goes with the
        // back button and 1 to 3 with the three rows.
        binding.toolbar.backButton.onClick(NotifyTimeListener(this, 0))
        binding.menuTomorrowClassNotifyTime.onClick(NotifyTimeListener(this, 1))
        binding.menuTestNotifyTime.onClick(NotifyTimeListener(this, 2))
        binding.menuClassNotifyTime.onClick(NotifyTimeListener(this, 3))
    }

    override fun setupViews() {
        (binding.toolbar.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        binding.toolbar.actionButton.hide()
        (binding.toolbar.titleText as TextView).text = getString(R.string.settings_notification_config)
    }

    override fun createBinding(): NotificationSettingBinding {
        // Inflates with no parent and attachToRoot false, so the returned view is the detached
        // layout root that becomes the binding root.
        val selfBinding = layoutInflater.inflate(R.layout.activity_notification_setting, null, false)
        val menuClassNotifyTime = ViewBindings.findChildViewById<MenuItemView>(selfBinding, R.id.menuClassNotifyTime)
        val menuTestNotifyTime = ViewBindings.findChildViewById<MenuItemView>(selfBinding, R.id.menuTestNotifyTime)
        val menuTomorrowClassNotifyTime = ViewBindings.findChildViewById<MenuItemView>(selfBinding, R.id.menuTomorrowClassNotifyTime)
        val toolbar = ViewBindings.findChildViewById<View>(selfBinding, R.id.toolbar)
        // Every one of these views is required, and a null from any lookup aborts binding
        // creation.
        if (menuClassNotifyTime == null
            || menuTestNotifyTime == null
            || menuTomorrowClassNotifyTime == null
            || toolbar == null
        ) {
            // Report the first required view that is missing
            val missingId = when {
                // When several views are missing, only the first one in this order is named.
                menuClassNotifyTime == null -> R.id.menuClassNotifyTime
                menuTestNotifyTime == null -> R.id.menuTestNotifyTime
                menuTomorrowClassNotifyTime == null -> R.id.menuTomorrowClassNotifyTime
                else -> R.id.toolbar
            }
            // getResourceName returns the full "package:id/name" form, which makes the error
            // message readable.
            val missingName = selfBinding.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ${missingName}")
        }
        // The layout root must be a SwipeBackLayout; any other root type makes this cast throw
        // ClassCastException.
        val binding = NotificationSettingBinding(
            selfBinding as SwipeBackLayout,
            menuClassNotifyTime,
            menuTestNotifyTime,
            menuTomorrowClassNotifyTime,
            ToolbarBinding.bind(toolbar),
        )
        return binding
    }

    override fun loadData() {
        // When nothing has been saved yet, the defaults give 21:00.
        val tomorrowClassNotifyHour = getDefaultPreferences().getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_CLASS_HOUR", 21)
        val tomorrowClassNotifyMinute = getDefaultPreferences().getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_CLASS_MINUTE", 0)
        // LocalTime.of throws DateTimeException if a stored hour is outside 0–23 or a stored
        // minute is outside 0–59.
        this.tomorrowClassNotifyTime = LocalTime.of(tomorrowClassNotifyHour, tomorrowClassNotifyMinute)
        // The pattern puts the AM/PM marker first, then a 12-hour clock, so the default 21:00
        // displays as something like "PM 09:00", with a locale-dependent marker.
        val formattedNotifyTime = LocalTime.of(tomorrowClassNotifyHour, tomorrowClassNotifyMinute).format(DateTimeFormatter.ofPattern("a hh:mm"))
        binding.menuTomorrowClassNotifyTime.setValue(formattedNotifyTime)
        // The stored int is an index into the notify_time_before string array, and the default 1
        // picks its second entry; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        val testNotifyTime = resources.getStringArray(R.array.notify_time_before)[getDefaultPreferences().getInt("SETTINGS_NOTIFY_TIME_BEFORE_TEST", 1)]
        binding.menuTestNotifyTime.setValue(testNotifyTime)
        // Uses the same array and the same default index as the test row, stored under its own
        // key.
        val classNotifyTime = resources.getStringArray(R.array.notify_time_before)[getDefaultPreferences().getInt("SETTINGS_NOTIFY_TIME_BEFORE_CLASS", 1)]
        binding.menuClassNotifyTime.setValue(classNotifyTime)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
