package com.calvotro.classtable.ui.activity

import android.widget.ImageButton
import android.widget.TextView
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.LayoutBinding
import com.calvotro.classtable.NotificationSettingBinding
import com.calvotro.classtable.NotifyTimeListener
import com.calvotro.classtable.PreferenceUtils
import com.calvotro.classtable.R
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ViewFinder
import com.calvotro.classtable.ViewUtils
import com.calvotro.classtable.ui.view.MenuItemView
import com.calvotro.classtable.ui.view.SwipeBackLayout
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Screen for editing notification times. It shows the evening reminder time and two "notify
 * before" choices read from preferences.
 */
class NotificationSettingActivity : BaseActivity() {
    lateinit var tomorrowClassNotifyTime: LocalTime

    override fun bindListeners() {
        val binding = getBinding() as NotificationSettingBinding
        // The int passed to NotifyTimeListener picks the action: 0 is the back button, 1 to 3 are
        // the three menu rows.
        ViewUtils.setOnClick(binding.toolbar.backButton as ImageButton, NotifyTimeListener(this, 0))
        ViewUtils.setOnClick(binding.menuTomorrowClassNotifyTime, NotifyTimeListener(this, 1))
        ViewUtils.setOnClick(binding.menuTestNotifyTime, NotifyTimeListener(this, 2))
        ViewUtils.setOnClick(binding.menuClassNotifyTime, NotifyTimeListener(this, 3))
    }

    override fun setupViews() {
        val binding = getBinding() as NotificationSettingBinding
        (binding.toolbar.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        ViewUtils.hide(3, binding.toolbar.actionButton as ImageButton, false)
        (binding.toolbar.titleText as TextView).text = getString(R.string.settings_notification_config)
    }

    override fun createBinding(): LayoutBinding {
        val selfBinding = layoutInflater.inflate(R.layout.activity_notification_setting, null, false)
        val menuClassNotifyTime = ViewFinder.findChildViewById(selfBinding, R.id.menuClassNotifyTime) as MenuItemView?
        val menuTestNotifyTime = ViewFinder.findChildViewById(selfBinding, R.id.menuTestNotifyTime) as MenuItemView?
        val menuTomorrowClassNotifyTime = ViewFinder.findChildViewById(selfBinding, R.id.menuTomorrowClassNotifyTime) as MenuItemView?
        val toolbar = ViewFinder.findChildViewById(selfBinding, R.id.toolbar)
        // Every looked-up view must exist. Otherwise an NPE naming the first missing ID is thrown,
        // in the same order as the when below.
        if (menuClassNotifyTime == null
            || menuTestNotifyTime == null
            || menuTomorrowClassNotifyTime == null
            || toolbar == null
        ) {
            // Report the first required view that is missing
            val missingId = when {
                menuClassNotifyTime == null -> R.id.menuClassNotifyTime
                menuTestNotifyTime == null -> R.id.menuTestNotifyTime
                menuTomorrowClassNotifyTime == null -> R.id.menuTomorrowClassNotifyTime
                else -> R.id.toolbar
            }
            val missingName = selfBinding.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ${missingName}")
        }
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
        // The default is 21:00. Stored values must be a valid hour (0–23) and minute (0–59), or
        // LocalTime.of throws DateTimeException.
        val tomorrowClassNotifyHour = PreferenceUtils.getPreferences(this).getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_CLASS_HOUR", 21)
        val tomorrowClassNotifyMinute = PreferenceUtils.getPreferences(this).getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_CLASS_MINUTE", 0)
        this.tomorrowClassNotifyTime = LocalTime.of(tomorrowClassNotifyHour, tomorrowClassNotifyMinute)
        // "a hh:mm" gives a 12-hour clock after the AM/PM marker. For example, 21:00 shows as "PM
        // 09:00", with the marker text depending on locale.
        val formattedNotifyTime = LocalTime.of(tomorrowClassNotifyHour, tomorrowClassNotifyMinute).format(DateTimeFormatter.ofPattern("a hh:mm"))
        val tomorrowBinding = getBinding() as NotificationSettingBinding
        tomorrowBinding.menuTomorrowClassNotifyTime.setValue(formattedNotifyTime)
        // The stored int indexes R.array.notify_time_before, so it must be within the array's
        // bounds or the lookup throws. Default index 1 selects the second entry.
        val testNotifyTime = resources.getStringArray(R.array.notify_time_before)[PreferenceUtils.getPreferences(this).getInt("SETTINGS_NOTIFY_TIME_BEFORE_TEST", 1)]
        val testBinding = getBinding() as NotificationSettingBinding
        testBinding.menuTestNotifyTime.setValue(testNotifyTime)
        // Uses the same array and default index as the test setting above, but with its own
        // preference key.
        val classNotifyTime = resources.getStringArray(R.array.notify_time_before)[PreferenceUtils.getPreferences(this).getInt("SETTINGS_NOTIFY_TIME_BEFORE_CLASS", 1)]
        val classBinding = getBinding() as NotificationSettingBinding
        classBinding.menuClassNotifyTime.setValue(classNotifyTime)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
