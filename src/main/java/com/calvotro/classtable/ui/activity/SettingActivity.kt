/*
 * Runs the settings screen. createBinding assembles a binding from fourteen menu rows and the
 * toolbar, and loadData shows four boolean preferences as switch states. bindListeners sends every
 * click or toggle to SettingClickListener or SettingCheckedListener by index. It also registers a
 * fresh AddNotePresenter in AppSingleton's items, which onDestroy removes again. AppSingleton and
 * BackupManager are both created lazily under their own locks, each holding the application
 * context, and whichever method first needs one creates it. Permission results are passed on from
 * a coroutine on the main dispatcher.
 */
package com.calvotro.classtable.ui.activity

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.calvotro.classtable.AddNotePresenter
import com.calvotro.classtable.BackupManager
import com.calvotro.classtable.AppSingleton
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.R
import com.calvotro.classtable.SettingBinding
import com.calvotro.classtable.SettingCheckedListener
import com.calvotro.classtable.SettingClickListener
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.VersionLongClickListener
import com.calvotro.classtable.getDefaultPreferences
import com.calvotro.classtable.handlePermissionResult
import com.calvotro.classtable.hide
import com.calvotro.classtable.onClick
import com.calvotro.classtable.ui.view.MenuItemView
import com.calvotro.classtable.ui.view.SwipeBackLayout
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Settings screen. It registers an AddNotePresenter with AppSingleton while open and forwards
 * activity results to BackupManager.
 */
class SettingActivity : BaseActivity<SettingBinding>() {
    /**
     * Holds the presenter that bindListeners added to AppSingleton's items, so onDestroy can
     * remove that same object. onDestroy reads it, so destroying the activity before bindListeners
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var updateListener: AddNotePresenter

    /**
     * Makes sure BackupManager exists, then hands it every activity result this screen receives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val appContext = applicationContext
        // Double-checked lazy creation under BackupManager.lock, so only one instance is made across
        // threads. The holder keeps the application context, not this activity.
        if (BackupManager.instance == null) {
            val lock = BackupManager.lock
            synchronized(lock) {
                if (BackupManager.instance == null) {
                    BackupManager.instance = BackupManager()
                    val holder = BackupManager.instance!!
                    holder.context = appContext.applicationContext
                }
            }
        }
        // Passes the activity itself along with the codes and data; the context stored in the
        // BackupManager is still the application context set above.
        BackupManager.instance?.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Uses the same lazy creation as bindListeners, so the removal below always has an instance to
     * work on, even if none existed yet.
     */
    override fun onDestroy() {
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
        // Removes the exact object added in bindListeners; if items is null, the safe call skips
        // the removal.
        AppSingleton.instance?.items?.remove(updateListener)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the action bar's Up item. The activity finishes, but super's result
        // is still returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The scope gets a Job of its own, so this launch is not cancelled by the activity's
        // lifecycle. handlePermissionResult runs on the main thread with this activity.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            handlePermissionResult(this@SettingActivity, requestCode, permissions, grantResults)
        }
    }

    override fun createBinding(): SettingBinding {
        val selfBinding = layoutInflater.inflate(R.layout.activity_setting, null, false)
        // Each lookup is cast to a nullable MenuItemView. A missing view gives null and is handled
        // below, but a view of another type throws ClassCastException here.
        val menuAutoBackup = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuAutoBackup) as MenuItemView?
        val menuAutoPin = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuAutoPin) as MenuItemView?
        val menuBackup = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuBackup) as MenuItemView?
        val menuClassNotify = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuClassNotify) as MenuItemView?
        val menuFeedback = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuFeedback) as MenuItemView?
        val menuNotifySetting = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuNotifySetting) as MenuItemView?
        val menuPrivacy = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuPrivacy) as MenuItemView?
        val menuSDK = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuSDK) as MenuItemView?
        val menuTestNotify = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuTestNotify) as MenuItemView?
        val menuToS = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuToS) as MenuItemView?
        val menuUserPrivacy = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuUserPrivacy) as MenuItemView?
        val menuVersion = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuVersion) as MenuItemView?
        val menuWidgetConfig = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuWidgetConfig) as MenuItemView?
        val menuWidgetGuide = ViewBindings.findChildViewById<View>(selfBinding, R.id.menuWidgetGuide) as MenuItemView?
        val toolbar = ViewBindings.findChildViewById<View>(selfBinding, R.id.toolbar)
        // All fifteen views are required; any null aborts binding creation with a
        // NullPointerException.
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
                // With several views missing, the first in this order is the one reported.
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
        // Arguments are positional, so their order must match SettingBinding's constructor. The
        // root must be a SwipeBackLayout or the cast throws.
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
        // Defaults when unset: auto backup off, while auto-pin, class notify and test notify are
        // on.
        val autoBackupEnabled = getDefaultPreferences().getBoolean("SETTINGS_AUTO_BACKUP", false)
        binding.autoBackup.setChecked(autoBackupEnabled)
        val autoPinEnabled = getDefaultPreferences().getBoolean("SETTINGS_AUTO_PIN_RECENT_TEST", true)
        binding.autoPin.setChecked(autoPinEnabled)
        val classNotifyEnabled = getDefaultPreferences().getBoolean("SETTINGS_CLASS_NOTIFY", true)
        binding.classNotify.setChecked(classNotifyEnabled)
        val testNotifyEnabled = getDefaultPreferences().getBoolean("SETTINGS_TEST_NOTIFY", true)
        binding.testNotify.setChecked(testNotifyEnabled)
    }

    override fun bindListeners() {
        // A new presenter is made on each call and kept in updateListener, so that onDestroy
        // removes the same instance.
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
        // The registration lasts until onDestroy removes it.
        AppSingleton.instance?.items?.add(presenter)
        // Indices belong to each listener type separately. Click index 1 is userPrivacy while
        // checked index 1 is autoPin. Clicks use 0–10 once each, and toggles use 0–3.
        binding.toolbar.backButton.onClick(SettingClickListener(this, 0))
        binding.autoPin.onCheckedChanged = SettingCheckedListener(this, 1)
        binding.widgetConfig.onClick(SettingClickListener(this, 4))
        binding.widgetGuide.onClick(SettingClickListener(this, 5))
        binding.classNotify.onCheckedChanged = SettingCheckedListener(this, 2)
        binding.testNotify.onCheckedChanged = SettingCheckedListener(this, 3)
        binding.notifySetting.onClick(SettingClickListener(this, 6))
        binding.backup.onClick(SettingClickListener(this, 7))
        // Checked indices: autoBackup 0, autoPin 1, classNotify 2, testNotify 3.
        binding.autoBackup.onCheckedChanged = SettingCheckedListener(this, 0)
        binding.feedback.onClick(SettingClickListener(this, 8))
        binding.tos.onClick(SettingClickListener(this, 9))
        binding.privacy.onClick(SettingClickListener(this, 10))
        // These rows reuse click indices 1–3, which no other click listener here uses.
        binding.userPrivacy.onClick(SettingClickListener(this, 1))
        binding.sdk.onClick(SettingClickListener(this, 2))
        binding.version.onClick(SettingClickListener(this, 3))
        // A long press on the version row goes to VersionLongClickListener, apart from its click
        // index 3.
        binding.version.setOnLongClickListener(VersionLongClickListener(this))
    }

    override fun setupViews() {
        (binding.toolbar.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        binding.toolbar.actionButton.hide()
        (binding.toolbar.titleText as TextView).text = getString(R.string.setting)
        // The version text is a fixed string set here.
        binding.version.setValue("0.2.15(Build 40)")
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
