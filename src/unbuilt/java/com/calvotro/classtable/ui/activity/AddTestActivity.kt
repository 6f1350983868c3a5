package com.calvotro.classtable.ui.activity

import android.app.Activity
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.calvotro.classtable.ActionWrapper
import com.calvotro.classtable.AddTestBinding
import com.calvotro.classtable.AddTestClickHandler
import com.calvotro.classtable.AddTestPresenter
import com.calvotro.classtable.AlertDialogBuilder
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.BindingViews
import com.calvotro.classtable.ClassTableHandler
import com.calvotro.classtable.DialogButtonListener
import com.calvotro.classtable.ExamFormWatcher
import com.calvotro.classtable.ExamLoadSuccessConsumer
import com.calvotro.classtable.IdQuery
import com.calvotro.classtable.MapFunctionWrapper
import com.calvotro.classtable.NameFillRunnable
import com.calvotro.classtable.R
import com.calvotro.classtable.RxUtils
import com.calvotro.classtable.TableMapper
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ViewUtils
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.findSingle
import com.calvotro.classtable.ui.view.ListItemView
import com.calvotro.classtable.ui.view.picker.DateAndTimePicker
import com.uber.autodispose.SingleSubscribeProxy
import io.reactivex.schedulers.Schedulers
import `j$`.time.LocalDateTime

class AddTestActivity : BaseActivity<AddTestBinding>() {
    lateinit var presenter: AddTestPresenter

    lateinit var mDate: LocalDateTime
    var mode = MODE_ADD
    var exam: Exam? = null
    var hasUnsavedChanges = false

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = AddTestPresenter().apply { activity = this@AddTestActivity }
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(): AddTestBinding {
        val view = layoutInflater.inflate(R.layout.activity_add_test, null, false)
        var id = R.id.dayPicker
        val dayPicker = BindingViews.findChild(view, R.id.dayPicker) as DateAndTimePicker?
        if (dayPicker != null) {
            id = R.id.footer1
            if (BindingViews.findChild(view, R.id.footer1) as ImageView? != null) {
                id = R.id.itemLocation
                val itemLocation = BindingViews.findChild(view, R.id.itemLocation) as ListItemView?
                if (itemLocation != null) {
                    id = R.id.itemName
                    val itemName = BindingViews.findChild(view, R.id.itemName) as ListItemView?
                    if (itemName != null) {
                        id = R.id.itemTime
                        val itemTime = BindingViews.findChild(view, R.id.itemTime) as ListItemView?
                        if (itemTime != null) {
                            id = R.id.itemTopMost
                            val itemTopMost = BindingViews.findChild(view, R.id.itemTopMost) as ListItemView?
                            if (itemTopMost != null) {
                                id = R.id.toolbar
                                val toolbarView = BindingViews.findChild(view, R.id.toolbar)
                                if (toolbarView != null) {
                                    val toolbar = ToolbarBinding.bind(toolbarView)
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
        mDate = LocalDateTime.now()
        binding.dayPicker.setDateTime(mDate)

        if (intent.hasExtra("NAME")) {
            binding.itemName.setValue(intent.getStringExtra("NAME"))
            binding.dayPicker.postDelayed(NameFillRunnable(this, 0), 300)
        } else if (mode == MODE_ADD) {
            binding.dayPicker.postDelayed(NameFillRunnable(this, 1), 300)
        } else if (mode == 1) {
            val examId = intent.getStringExtra("ID")!!
            val presenter = this.presenter
            val single = Exam().findSingle(null, null, IdQuery(examId, 12))
                    .observeOn(Schedulers.io())
                    .map(MapFunctionWrapper(12, TableMapper(11)))
            val observed = RxUtils.observeOnMain(single.subscribeOn(Schedulers.io()), "observeOn(...)")
            val proxy = RxUtils.bindLifecycle(presenter.activity.lifecycle, observed,
                    "this.`as`(AutoDispose.autoDisposable(provider))") as SingleSubscribeProxy<Any>
            proxy.subscribe(ActionWrapper(11, ExamLoadSuccessConsumer(presenter, 0)), ActionWrapper(12, ClassTableHandler(4)))
        }
    }

    override fun bindListeners() {
        binding.dayPicker.listeners.add(ExamFormWatcher(this))
        ViewUtils.setOnClick(binding.toolbar.backButton as ImageButton, AddTestClickHandler(this, 0))
        ViewUtils.setOnClick(binding.toolbar.actionButton as ImageButton, AddTestClickHandler(this, 1))
        binding.itemTopMost.checkedListener = AddTestPresenter(this, 2)
        ViewUtils.setOnClick(binding.itemTopMost, AddTestClickHandler(this, 2))
        ViewUtils.setOnClick(binding.itemTime, AddTestClickHandler(this, 3))
        ViewUtils.setOnClick(binding.itemName, AddTestClickHandler(this, 4))
        ViewUtils.setOnClick(binding.itemLocation, AddTestClickHandler(this, 5))
        binding.itemName.textListener = AddTestPresenter(this, 3)
        binding.itemLocation.textListener = AddTestPresenter(this, 0)
        binding.itemName.actionListener = AddTestPresenter(this, 1)
    }

    override fun setupViews() {
        mode = intent.getIntExtra("MODE", 0)
        (binding.toolbar.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        (binding.toolbar.actionButton as ImageButton).setImageResource(R.drawable.ic_done)
        if(mode == MODE_ADD) {
            (binding.toolbar.titleImage as ImageView).setImageResource(R.drawable.ic_toolbar_title_addnewtest)
        } else {
            (binding.toolbar.titleImage as ImageView).setImageResource(R.drawable.ic_toolbar_title_edit_test)
        }
        binding.itemTopMost.setToggled(false)
    }

    fun disableInputs() {
        ViewUtils.hideSoftInput(binding.itemName)
        ViewUtils.animateVisibility(3, binding.dayPicker, false)
        binding.itemName.setInputEnabled(false)
        binding.itemLocation.setInputEnabled(false)
        binding.itemTime.setInputEnabled(false)
    }

    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun finish() {
        if(hasUnsavedChanges) {
            AlertDialogBuilder(this).apply {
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
        const val MODE_ADD = 0
    }
}
