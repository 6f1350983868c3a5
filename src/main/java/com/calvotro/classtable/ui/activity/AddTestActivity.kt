/*
 * Hosts the screen for adding or editing a test entry, choosing its behaviour from the launching
 * intent's MODE, NAME and ID extras. The views are bound in createBinding, setupViews reads the
 * mode and sets toolbar icons, loadData fills the picker and either prefills the name or loads the
 * stored exam, and bindListeners wires the items to click and edit handlers. The shared fields
 * mDate, mode, exam and hasUnsavedChanges carry the form state between these steps and the
 * handlers. Closing runs through finish, which asks before discarding changes, while
 * finishWithResult closes directly with RESULT_OK.
 */
package com.calvotro.classtable.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.AddTestBinding
import com.calvotro.classtable.AddTestClickHandler
import com.calvotro.classtable.AddTestPresenter
import com.calvotro.classtable.BackupRestorer
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.BiFunctionWrapper
import com.calvotro.classtable.DispatchingConsumer
import com.calvotro.classtable.DialogButtonListener
import com.calvotro.classtable.ExamFormWatcher
import com.calvotro.classtable.ExamLoadSuccessConsumer
import com.calvotro.classtable.NameFillRunnable
import com.calvotro.classtable.NotifyConsumer
import com.calvotro.classtable.R
import com.calvotro.classtable.TableMapper
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.queryAsync
import com.calvotro.classtable.hide
import com.calvotro.classtable.hideKeyboard
import com.calvotro.classtable.onClick
import com.calvotro.classtable.ui.view.ListItemView
import com.calvotro.classtable.ui.view.picker.DateAndTimePicker
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime

class AddTestActivity : BaseActivity<AddTestBinding>() {
    lateinit var presenter: AddTestPresenter

    lateinit var mDate: LocalDateTime
    @JvmField
    var mode = MODE_ADD
    @JvmField
    var exam: Exam? = null
    var hasUnsavedChanges = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the presenter already exists when the base class
        // starts its setup; loadData later reads presenter.activity for the lifecycle binding.
        presenter = AddTestPresenter().apply { activity = this@AddTestActivity }
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(): AddTestBinding {
        val view = layoutInflater.inflate(R.layout.activity_add_test, null, false)
        // id is updated before each lookup, so when a lookup fails the exception names the first
        // view that was missing. For example, if itemName is absent, id has just become
        // R.id.itemName.
        var id = R.id.dayPicker
        val dayPicker = ViewBindings.findChildViewById<View>(view, R.id.dayPicker) as DateAndTimePicker?
        if (dayPicker != null) {
            id = R.id.footer1
            // footer1 is only checked for presence; it is not passed into the binding.
            if (ViewBindings.findChildViewById<View>(view, R.id.footer1) as ImageView? != null) {
                id = R.id.itemLocation
                val itemLocation = ViewBindings.findChildViewById<View>(view, R.id.itemLocation) as ListItemView?
                if (itemLocation != null) {
                    id = R.id.itemName
                    val itemName = ViewBindings.findChildViewById<View>(view, R.id.itemName) as ListItemView?
                    if (itemName != null) {
                        id = R.id.itemTime
                        val itemTime = ViewBindings.findChildViewById<View>(view, R.id.itemTime) as ListItemView?
                        if (itemTime != null) {
                            id = R.id.itemTopMost
                            val itemTopMost = ViewBindings.findChildViewById<View>(view, R.id.itemTopMost) as ListItemView?
                            if (itemTopMost != null) {
                                id = R.id.toolbar
                                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                if (toolbarView != null) {
                                    val toolbar = ToolbarBinding.bind(toolbarView)
                                    // The root view is cast to LinearLayout, so the layout's root
                                    // must be one.
                                    return AddTestBinding(view as LinearLayout, dayPicker, itemLocation, itemName, itemTime, itemTopMost, toolbar)
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    
    override fun loadData() {
        // The picker starts at the current date and time whatever the mode; in edit mode this runs
        // before the stored exam arrives.
        mDate = LocalDateTime.now()
        binding.dayPicker.setDateTime(mDate)

        // The NAME extra takes precedence over mode. Each prefill runnable is posted 300 ms later
        // on dayPicker, so it runs after the current layout pass. mode holds the MODE extra once
        // setupViews has run, and otherwise keeps its default MODE_ADD.
        if (intent.hasExtra("NAME")) {
            binding.itemName.setTitle(intent.getStringExtra("NAME")!!)
            binding.dayPicker.postDelayed(NameFillRunnable(this, 0), 300)
        } else if (mode == MODE_ADD) {
            binding.dayPicker.postDelayed(NameFillRunnable(this, 1), 300)
        } else if (mode == 1) {
            // Mode 1 requires the ID extra; if it is missing, the !! throws before any query
            // starts.
            val examId = intent.getStringExtra("ID")!!
            val presenter = this.presenter
            val single = Exam().queryAsync(null, null) { BackupRestorer(examId, 12).invoke(it) }
                    .observeOn(Schedulers.io())
                    .map(BiFunctionWrapper<Any?, Any?>(12, TableMapper(11)))
            // Work runs on the io scheduler and the result is delivered on the main thread. The
            // autoDisposable wrapper ties the subscription to the activity's lifecycle, and the
            // second consumer receives any error. Modes other than 0 and 1 without a NAME extra
            // load nothing.
            val observed = single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            val proxy = observed.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.activity.lifecycle)))
            proxy.subscribe(DispatchingConsumer(11, ExamLoadSuccessConsumer(presenter, 0)), DispatchingConsumer(12, NotifyConsumer(4)))
        }
    }

    override fun bindListeners() {
        binding.dayPicker.listeners.add(ExamFormWatcher(this))
        binding.toolbar.backButton.onClick(AddTestClickHandler(this, 0))
        binding.toolbar.actionButton.onClick(AddTestClickHandler(this, 1))
        // itemTopMost gets both a switch listener and a click handler; each handler type is told
        // apart by its integer index.
        binding.itemTopMost.checkListener = AddTestPresenter(this, 2)
        binding.itemTopMost.onClick(AddTestClickHandler(this, 2))
        binding.itemTime.onClick(AddTestClickHandler(this, 3))
        binding.itemName.onClick(AddTestClickHandler(this, 4))
        binding.itemLocation.onClick(AddTestClickHandler(this, 5))
        binding.itemName.editListener = AddTestPresenter(this, 3)
        binding.itemLocation.editListener = AddTestPresenter(this, 0)
        binding.itemName.actionListener = AddTestPresenter(this, 1)
    }

    override fun setupViews() {
        // A missing extra yields 0, which equals MODE_ADD, so a plain launch opens in add mode.
        mode = intent.getIntExtra("MODE", 0)
        (binding.toolbar.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        (binding.toolbar.actionButton as ImageButton).setImageResource(R.drawable.ic_done)
        // Any mode other than MODE_ADD gets the edit title.
        if(mode == MODE_ADD) {
            (binding.toolbar.titleImage as ImageView).setImageResource(R.drawable.ic_toolbar_title_addnewtest)
        } else {
            (binding.toolbar.titleImage as ImageView).setImageResource(R.drawable.ic_toolbar_title_edit_test)
        }
        binding.itemTopMost.setSwitchChecked(false)
    }

    /**
     * Closes every input at once: the keyboard, the picker, and the highlight on the three text
     * items. itemTopMost is left unchanged.
     */
    fun disableInputs() {
        hideKeyboard()
        binding.dayPicker.hide()
        binding.itemName.setHighlighted(false)
        binding.itemLocation.setHighlighted(false)
        binding.itemTime.setHighlighted(false)
    }

    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        // Calls super.finish directly, bypassing the unsaved-changes prompt in the overridden
        // finish below.
        super.finish()
    }

    override fun finish() {
        // While hasUnsavedChanges is true, closing only shows the save/discard dialog, and the
        // activity stays open until a button handler acts.
        if(hasUnsavedChanges) {
            AlertDialog.Builder(this).apply {
                setMessage(R.string.add_class_alert_save_message)
                setPositiveButton(R.string.add_class_alert_save,
                        DialogButtonListener(this@AddTestActivity, 0)
                )
                setNegativeButton(R.string.add_class_alert_dismiss,
                        DialogButtonListener(this@AddTestActivity, 1)
                )
            }.show()
        } else {
            super.finish()
        }
    }

    companion object {
        /**
         * Matches the default of getIntExtra("MODE", 0).
         */
        const val MODE_ADD = 0
    }
}
