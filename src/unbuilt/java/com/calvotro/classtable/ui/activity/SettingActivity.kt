package com.calvotro.classtable.ui.activity

import android.content.Intent
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.TextView
import com.calvotro.classtable.AddNotePresenter
import com.calvotro.classtable.Analytics
import com.calvotro.classtable.AppHolder
import com.calvotro.classtable.AppSingleton
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.DispatcherSet
import com.calvotro.classtable.JobHolder
import com.calvotro.classtable.LayoutBinding
import com.calvotro.classtable.PreferenceUtils
import com.calvotro.classtable.ProgressionUtils
import com.calvotro.classtable.R
import com.calvotro.classtable.ScopeWrapper
import com.calvotro.classtable.SettingActivityCoroutine
import com.calvotro.classtable.SettingBinding
import com.calvotro.classtable.SettingCheckedListener
import com.calvotro.classtable.SettingClickListener
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.VersionLongClickListener
import com.calvotro.classtable.ViewFinder
import com.calvotro.classtable.ViewUtils
import com.calvotro.classtable.ui.view.MenuItemView
import com.calvotro.classtable.ui.view.SwipeBackLayout

/**
 * Settings screen. It registers an AddNotePresenter with AppSingleton while open and forwards
 * activity results to AppHolder.
 */
class SettingActivity : BaseActivity() {
    lateinit var updateListener: AddNotePresenter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val appContext = applicationContext
        // Double-checked lazy creation under AppHolder.lock, so only one instance is made across
        // threads. The holder keeps the application context, not this activity.
        if (AppHolder.instance == null) {
            val lock = AppHolder.lock
            synchronized(lock) {
                if (AppHolder.instance == null) {
                    AppHolder.instance = AppHolder()
                    val holder = AppHolder.instance!!
                    holder.context = appContext.applicationContext
                }
            }
        }
        // All request codes are handed to the holder, not handled here.
        AppHolder.instance?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        val appContext = applicationContext
        // The same lazy creation as in bindListeners, so the singleton exists even if it was
        // cleared in between.
        if (AppSingleton.instance == null) {
            val lock = AppSingleton.lock
            synchronized(lock) {
                if (AppSingleton.instance == null) {
                    AppSingleton.instance = AppSingleton()
                    val instance = AppSingleton.instance!!
                    instance.context = appContext.applicationContext
                }
            }
        }
        // Removes the presenter added in bindListeners. updateListener is lateinit, so
        // bindListeners must have run before this point.
        AppSingleton.instance?.listeners?.remove(updateListener)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the screen but still falls through to super, so the result reflects the
        // base handling.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are handled in a coroutine on the main dispatcher under a fresh job,
        // not synchronously in this callback.
        Analytics.launch(
            ScopeWrapper(
                ProgressionUtils.combine(JobHolder(null), DispatcherSet.main),
            ),
            null,
            0,
            SettingActivityCoroutine(this, requestCode, permissions, grantResults, null),
            3,
        )
    }

    override fun createBinding(): LayoutBinding {
        val selfBinding = layoutInflater.inflate(R.layout.activity_setting, null, false)
        val menuAutoBackup = ViewFinder.findChildViewById(selfBinding, R.id.menuAutoBackup) as MenuItemView?
        val menuAutoPin = ViewFinder.findChildViewById(selfBinding, R.id.menuAutoPin) as MenuItemView?
        val menuBackup = ViewFinder.findChildViewById(selfBinding, R.id.menuBackup) as MenuItemView?
        val menuClassNotify = ViewFinder.findChildViewById(selfBinding, R.id.menuClassNotify) as MenuItemView?
        val menuFeedback = ViewFinder.findChildViewById(selfBinding, R.id.menuFeedback) as MenuItemView?
        val menuNotifySetting = ViewFinder.findChildViewById(selfBinding, R.id.menuNotifySetting) as MenuItemView?
        val menuPrivacy = ViewFinder.findChildViewById(selfBinding, R.id.menuPrivacy) as MenuItemView?
        val menuSDK = ViewFinder.findChildViewById(selfBinding, R.id.menuSDK) as MenuItemView?
        val menuTestNotify = ViewFinder.findChildViewById(selfBinding, R.id.menuTestNotify) as MenuItemView?
        val menuToS = ViewFinder.findChildViewById(selfBinding, R.id.menuToS) as MenuItemView?
        val menuUserPrivacy = ViewFinder.findChildViewById(selfBinding, R.id.menuUserPrivacy) as MenuItemView?
        val menuVersion = ViewFinder.findChildViewById(selfBinding, R.id.menuVersion) as MenuItemView?
        val menuWidgetConfig = ViewFinder.findChildViewById(selfBinding, R.id.menuWidgetConfig) as MenuItemView?
        val menuWidgetGuide = ViewFinder.findChildViewById(selfBinding, R.id.menuWidgetGuide) as MenuItemView?
        val toolbar = ViewFinder.findChildViewById(selfBinding, R.id.toolbar)
        // All fourteen menu rows and the toolbar are required. The when below reports the first
        // missing one in declaration order.
        if (menuAutoBackup == null
            || menuAutoPin == null
            || menuBackup == null
            || menuClassNotify == null
            || menuFeedback == null
            || menuNotifySetting == null
            || menuPrivacy == null
            || menuSDK == null
            || menuTestNotify == null
            || menuToS == null
            || menuUserPrivacy == null
            || menuVersion == null
            || menuWidgetConfig == null
            || menuWidgetGuide == null
            || toolbar == null
        ) {
            // Report the first required view that is missing
            val missingId = when {
                menuAutoBackup == null -> R.id.menuAutoBackup
                menuAutoPin == null -> R.id.menuAutoPin
                menuBackup == null -> R.id.menuBackup
                menuClassNotify == null -> R.id.menuClassNotify
                menuFeedback == null -> R.id.menuFeedback
                menuNotifySetting == null -> R.id.menuNotifySetting
                menuPrivacy == null -> R.id.menuPrivacy
                menuSDK == null -> R.id.menuSDK
                menuTestNotify == null -> R.id.menuTestNotify
                menuToS == null -> R.id.menuToS
                menuUserPrivacy == null -> R.id.menuUserPrivacy
                menuVersion == null -> R.id.menuVersion
                menuWidgetConfig == null -> R.id.menuWidgetConfig
                menuWidgetGuide == null -> R.id.menuWidgetGuide
                else -> R.id.toolbar
            }
            val missingName = selfBinding.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ${missingName}")
        }
        val binding = SettingBinding(
            selfBinding as SwipeBackLayout,
            menuAutoBackup,
            menuAutoPin,
            menuBackup,
            menuClassNotify,
            menuFeedback,
            menuNotifySetting,
            menuPrivacy,
            menuSDK,
            menuTestNotify,
            menuToS,
            menuUserPrivacy,
            menuVersion,
            menuWidgetConfig,
            menuWidgetGuide,
            ToolbarBinding.bind(toolbar),
        )
        return binding
    }

    override fun loadData() {
        // Defaults: auto backup is off, while auto-pin, class notify and test notify are on.
        val autoBackupEnabled = PreferenceUtils.getPreferences(this).getBoolean("SETTINGS_AUTO_BACKUP", false)
        val settingsBinding = getBinding() as SettingBinding
        settingsBinding.autoBackup.setChecked(autoBackupEnabled)
        val autoPinEnabled = PreferenceUtils.getPreferences(this).getBoolean("SETTINGS_AUTO_PIN_RECENT_TEST", true)
        val settingsBinding2 = getBinding() as SettingBinding
        settingsBinding2.autoPin.setChecked(autoPinEnabled)
        val classNotifyEnabled = PreferenceUtils.getPreferences(this).getBoolean("SETTINGS_CLASS_NOTIFY", true)
        val settingsBinding3 = getBinding() as SettingBinding
        settingsBinding3.classNotify.setChecked(classNotifyEnabled)
        val testNotifyEnabled = PreferenceUtils.getPreferences(this).getBoolean("SETTINGS_TEST_NOTIFY", true)
        val settingsBinding4 = getBinding() as SettingBinding
        settingsBinding4.testNotify.setChecked(testNotifyEnabled)
    }

    override fun bindListeners() {
        // The presenter is kept in updateListener so onDestroy can unregister the same object.
        val presenter = AddNotePresenter()
        this.updateListener = presenter
        val appContext = applicationContext
        if (AppSingleton.instance == null) {
            val lock = AppSingleton.lock
            synchronized(lock) {
                if (AppSingleton.instance == null) {
                    AppSingleton.instance = AppSingleton()
                    val instance = AppSingleton.instance!!
                    instance.context = appContext.applicationContext
                }
            }
        }
        AppSingleton.instance?.listeners?.add(presenter)
        val binding = getBinding() as SettingBinding
        ViewUtils.setOnClick(binding.toolbar.backButton as ImageButton, SettingClickListener(this, 0))
        // SettingCheckedListener codes 0–3 map to autoBackup, autoPin, classNotify and testNotify.
        // SettingClickListener uses its own separate numbering.
        binding.autoPin.onCheckedChanged = SettingCheckedListener(this, 1)
        ViewUtils.setOnClick(binding.widgetConfig, SettingClickListener(this, 4))
        ViewUtils.setOnClick(binding.widgetGuide, SettingClickListener(this, 5))
        binding.classNotify.onCheckedChanged = SettingCheckedListener(this, 2)
        binding.testNotify.onCheckedChanged = SettingCheckedListener(this, 3)
        ViewUtils.setOnClick(binding.notifySetting, SettingClickListener(this, 6))
        ViewUtils.setOnClick(binding.backup, SettingClickListener(this, 7))
        binding.autoBackup.onCheckedChanged = SettingCheckedListener(this, 0)
        ViewUtils.setOnClick(binding.feedback, SettingClickListener(this, 8))
        ViewUtils.setOnClick(binding.tos, SettingClickListener(this, 9))
        ViewUtils.setOnClick(binding.privacy, SettingClickListener(this, 10))
        // Click codes 1–3 here are SettingClickListener codes, not the checked-listener codes of
        // the same numbers.
        ViewUtils.setOnClick(binding.userPrivacy, SettingClickListener(this, 1))
        ViewUtils.setOnClick(binding.sdk, SettingClickListener(this, 2))
        ViewUtils.setOnClick(binding.version, SettingClickListener(this, 3))
        // The version row has both a click action (code 3) and a separate long-click action.
        binding.version.setOnLongClickListener(VersionLongClickListener(this))
    }

    override fun setupViews() {
        val binding = getBinding() as SettingBinding
        (binding.toolbar.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        ViewUtils.hide(3, binding.toolbar.actionButton as ImageButton, false)
        (binding.toolbar.titleText as TextView).text = getString(R.string.setting)
        // The displayed version text is a fixed literal, not read from package info.
        binding.version.setValue("0.2.15(Build 40)")
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
