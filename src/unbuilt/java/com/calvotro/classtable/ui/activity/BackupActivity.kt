package com.calvotro.classtable.ui.activity

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.calvotro.classtable.ActivityClickHandler
import com.calvotro.classtable.AppHolder
import com.calvotro.classtable.BackupFragment
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.BindingViews
import com.calvotro.classtable.R
import com.calvotro.classtable.SwipeBackTarget
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ViewUtils
import com.calvotro.classtable.ui.view.SwipeBackLayout

/**
 * Hosts the backup screen; the layout root must be a SwipeBackLayout, because createBinding casts
 * it to that type directly.
 */
class BackupActivity : BaseActivity<SwipeBackTarget>() {
    override fun createBinding(): SwipeBackTarget {
        val view = layoutInflater.inflate(R.layout.activity_backup, null, false)
        var id = R.id.container
        if (BindingViews.findChild(view, R.id.container) as FrameLayout? != null) {
            id = R.id.toolbar
            val toolbarView = BindingViews.findChild(view, R.id.toolbar)
            if (toolbarView != null) {
                val toolbar = ToolbarBinding.bind(toolbarView)
                return SwipeBackTarget(view as SwipeBackLayout, toolbar)
            }
        }
        // id always holds the first required view that was not found, so the error names exactly
        // that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun loadData() {
        if (AppHolder.instance == null) {
            // Double-checked creation: the second null test inside the lock stops two threads from
            // both creating a holder.
            synchronized(AppHolder.lock) {
                if (AppHolder.instance == null) {
                    AppHolder.instance = AppHolder()
                    // The application context is stored rather than this activity, so the shared
                    // holder does not keep a finished activity alive.
                    AppHolder.instance!!.context = applicationContext
                }
            }
        }
        // Never null here, because the block above has just created it if it was missing.
        val holder = AppHolder.instance!!
        val fragment = BackupFragment().apply {
            backupManager = holder
        }
        supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, "FRAGMENT_BACKUP")
                .commit()
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results can arrive after the process was recreated, so the holder is rebuilt before it
        // is used.
        if (AppHolder.instance == null) {
            synchronized(AppHolder.lock) {
                if (AppHolder.instance == null) {
                    AppHolder.instance = AppHolder()
                    AppHolder.instance!!.context = applicationContext
                }
            }
        }
        AppHolder.instance?.onActivityResult(this, requestCode, resultCode, data)
    }
    
    override fun bindListeners() {
        ViewUtils.setOnClick(binding.presenter.backButton as ImageButton, ActivityClickHandler(this@BackupActivity, 1))
    }

    override fun setupViews() {
        (binding.presenter.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        (binding.presenter.titleText as TextView).text = getString(R.string.settings_backup_manage)
    }
}
