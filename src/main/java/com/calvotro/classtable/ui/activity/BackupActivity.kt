/*
 * Shows the backup management screen by placing a backup fragment inside a swipe-back layout.
 * loadData creates the shared BackupManager on first use and hands it to the fragment.
 * onActivityResult does the same lazy creation and then forwards every result to that manager, so
 * results reach it even when this path runs first.
 */
package com.calvotro.classtable.ui.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.calvotro.classtable.BackupManager
import com.calvotro.classtable.BackupFragment
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.R
import com.calvotro.classtable.SwipeBackTarget
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ViewActionHandler
import com.calvotro.classtable.onClick
import com.calvotro.classtable.ui.view.SwipeBackLayout
import androidx.viewbinding.ViewBindings

class BackupActivity : BaseActivity<SwipeBackTarget>() {
    override fun createBinding(): SwipeBackTarget {
        val view = layoutInflater.inflate(R.layout.activity_backup, null, false)
        // id tracks the view being looked up, so the exception names the first missing one, either
        // container or toolbar.
        var id = R.id.container
        if (ViewBindings.findChildViewById<View>(view, R.id.container) as FrameLayout? != null) {
            id = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            if (toolbarView != null) {
                val toolbar = ToolbarBinding.bind(toolbarView)
                return SwipeBackTarget(view as SwipeBackLayout, toolbar)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun loadData() {
        // Double-checked creation: the outer check skips the lock once an instance exists, and the
        // inner check under BackupManager.lock stops two threads from each creating one. The
        // application context is stored, so the shared instance holds no reference to this
        // activity.
        if (BackupManager.instance == null) {
            synchronized(BackupManager.lock) {
                if (BackupManager.instance == null) {
                    BackupManager.instance = BackupManager()
                    BackupManager.instance!!.context = applicationContext
                }
            }
        }
        val holder = BackupManager.instance!!
        val fragment = BackupFragment().apply {
            backupManager = holder
        }
        // The fragment goes into the container view that createBinding confirmed exists, under the
        // tag FRAGMENT_BACKUP.
        supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, "FRAGMENT_BACKUP")
                .commit()
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Repeats the lazy creation from loadData, so an instance is present here even if none
        // existed yet.
        if (BackupManager.instance == null) {
            synchronized(BackupManager.lock) {
                if (BackupManager.instance == null) {
                    BackupManager.instance = BackupManager()
                    BackupManager.instance!!.context = applicationContext
                }
            }
        }
        BackupManager.instance?.onActivityResult(this, requestCode, resultCode, data)
    }
    
    override fun bindListeners() {
        binding.toolbarBinding.backButton.onClick { ViewActionHandler(this@BackupActivity, 1).invoke(it) }
    }

    override fun setupViews() {
        binding.toolbarBinding.backButton.setImageResource(R.drawable.ic_back)
        // Only the back button is given an icon and listener; the toolbar's action button is left
        // untouched.
        binding.toolbarBinding.titleText.text = getString(R.string.settings_backup_manage)
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
