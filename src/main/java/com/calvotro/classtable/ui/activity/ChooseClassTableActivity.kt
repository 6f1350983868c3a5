/*
 * Lists the stored class tables in a RecyclerView so one can be picked or edited. setupViews
 * creates the adapter over the classTables list. loadData queries the tables sorted by
 * displayOrder off the main thread and hands the result to the presenter on the main thread.
 * bindListeners attaches row actions and the toolbar buttons. Closing hides the keyboard first,
 * and the activity turns off the base class's transition animation.
 */
package com.calvotro.classtable.ui.activity

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.ChooseClassTableBinding
import com.calvotro.classtable.ChooseClassTablePresenter
import com.calvotro.classtable.ChooseClickListener
import com.calvotro.classtable.ClassTableAdapter
import com.calvotro.classtable.ClassTableLoadConsumer
import com.calvotro.classtable.NotifyConsumer
import com.calvotro.classtable.R
import com.calvotro.classtable.ScrollListener
import com.calvotro.classtable.ToolbarItemBinding
import com.calvotro.classtable.ViewUtils
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.extension.realm.queryAscendingAsync
import androidx.viewbinding.ViewBindings
import android.view.View
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChooseClassTableActivity : BaseActivity<ChooseClassTableBinding>() {
    lateinit var presenter: ChooseClassTablePresenter

    lateinit var adapter: ClassTableAdapter
    val classTables = ArrayList<ClassTable>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the presenter exists before the base class's setup steps
        // run; loadData reads presenter.activity.
        presenter = ChooseClassTablePresenter().apply { activity = this@ChooseClassTableActivity }
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(): ChooseClassTableBinding {
        val view = layoutInflater.inflate(R.layout.activity_choose_classtable, null, false)
        // Each lookup first records its id, so a failure reports the first missing view. toolbar
        // and toolbarContent are only checked for presence and are not stored in the binding.
        var id = R.id.buttonBack
        val buttonBack = ViewBindings.findChildViewById<ImageButton>(view, R.id.buttonBack)
        if (buttonBack != null) {
            id = R.id.buttonEdit
            val buttonEdit = ViewBindings.findChildViewById<ImageButton>(view, R.id.buttonEdit)
            if (buttonEdit != null) {
                id = R.id.rvClassTable
                val rvClassTable = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvClassTable)
                if (rvClassTable != null) {
                    id = R.id.toolbar
                    if (ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar) != null) {
                        id = R.id.toolbarContent
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.toolbarContent) != null) {
                            id = R.id.toolbarItemClassTable
                            val itemView = ViewBindings.findChildViewById<View>(view, R.id.toolbarItemClassTable)
                            if (itemView != null) {
                                val toolbarItem = ToolbarItemBinding.bind(itemView)
                                // The root must be a LinearLayout for this cast to succeed.
                                return ChooseClassTableBinding(view as LinearLayout, buttonBack, buttonEdit, rvClassTable, toolbarItem)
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
        val presenter = this.presenter
        // Tables are read in ascending displayOrder. The query runs on the io scheduler, results
        // arrive on the main thread, and the subscription is disposed with the activity's
        // lifecycle.
        val single = ClassTable().queryAscendingAsync("displayOrder", null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val proxy = single.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.activity.lifecycle)))
        // ClassTableLoadConsumer receives the loaded tables; any error goes to NotifyConsumer
        // instead.
        proxy.subscribe(ClassTableLoadConsumer(presenter, 1), { NotifyConsumer(17).invoke(it) })
    }

    override fun bindListeners() {
        // Row actions receive a separate ChooseClassTablePresenter bound to this activity, not the
        // presenter field.
        ViewUtils.bindItemActions(binding.rvClassTable, ChooseClassTablePresenter().apply { activity = this@ChooseClassTableActivity })
        ViewUtils.setOnClick(binding.toolbarItemClassTable.container, ChooseClickListener(this, 0))
        ViewUtils.setOnClick(binding.buttonBack, ChooseClickListener(this, 1))
        ViewUtils.setOnClick(binding.buttonEdit, ChooseClickListener(this, 2))
    }
    
    override fun setupViews() {
        binding.rvClassTable.layoutManager = LinearLayoutManager(this)
        binding.rvClassTable.addOnScrollListener(ScrollListener(this))
        val presenter = this.presenter
        // The adapter starts out not editing, with selectedTableId "default" and selectedPosition
        // -1, a value no row index (0 and up) takes. It is given the classTables list, which
        // starts empty.
        adapter = ClassTableAdapter().apply {
            this.presenter = presenter
            tables = classTables
            selectedTableId = "default"
            editing = false
            selectedPosition = -1
        }
        binding.rvClassTable.adapter = adapter
    }

    override fun finish() {
        // The keyboard is hidden using the list view's window before the activity closes.
        ViewUtils.hideKeyboard(binding.rvClassTable)
        super.finish()
    }

    /**
     * Returning false turns off the base class's transition animation for this screen.
     */
    override fun shouldAnimateTransition(): Boolean {
        return false
    }
}
