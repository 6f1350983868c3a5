/*
 * Shows the current timetable's classes in a list with Clear and Share buttons. loadData reads the
 * chosen table id from preferences, queries class times off the main thread and filters them for
 * that table. It then hands the result to a callback on the presenter on the main thread.
 * setClassTimes replaces the list and adapter, and the data reloads whenever the page becomes
 * visible after its view exists.
 */
package com.calvotro.classtable

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.extension.realm.queryAsync
import com.calvotro.classtable.ui.view.DrawableCenterButton
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassListFragment : BaseBindingFragment<ClassListBinding>() {

    /**
     * Created in onCreate and pointed at this fragment; loadData relies on its fragment being set.
     */
    lateinit var presenter: ClassFragmentHolder

    override fun createBinding(): ViewBinding {
        // Each required view is looked up in turn, and missingId tracks the one being checked. The
        // exception therefore names the first absent view, for example R.id.buttonShare when
        // buttonClear exists but buttonShare does not.
        val it = layoutInflater.inflate(R.layout.fragment_classlist, null, false)
        var missingId = R.id.buttonClear
        val buttonClear = ViewBindings.findChildViewById<DrawableCenterButton>(it, R.id.buttonClear)
        if (buttonClear != null) {
            missingId = R.id.buttonShare
            val buttonShare = ViewBindings.findChildViewById<DrawableCenterButton>(it, R.id.buttonShare)
            if (buttonShare != null) {
                missingId = R.id.groupButton
                val groupButton = ViewBindings.findChildViewById<Group>(it, R.id.groupButton)
                if (groupButton != null) {
                    missingId = R.id.rvTimeline
                    val rvTimeline = ViewBindings.findChildViewById<RecyclerView>(it, R.id.rvTimeline)
                    if (rvTimeline != null) {
                        // The layout root must be a ConstraintLayout, otherwise the cast throws.
                        return ClassListBinding(it as ConstraintLayout, buttonClear, buttonShare, groupButton, rvTimeline)
                    }
                }
            }
        }
        val resourceName = it.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun loadData() {
        if (isAdded) {
            val c = requireContext()
            // Falls back to "default" when no table id is stored; the id is kept in tableId for
            // later reads.
            val id = c.getDefaultPreferences().getString("SP_CLASSTABLE_ID", "default")!!
            tableId = id
            val presenter = this.presenter
            // Every ClassTime row is queried, and ClassTimeFilter narrows the rows to this table
            // id on an IO thread before they are delivered on the main thread. The subscription is
            // disposed with the presenter fragment's lifecycle, so results do not arrive after it
            // ends.
            ClassTime().queryAsync(null, null, null)
                .observeOn(Schedulers.io())
                .map(BiFunctionWrapper<List<ClassTime>, List<ClassTime>>(8, ClassTimeFilter(id, true)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.fragment!!.lifecycle)))
                .subscribe(ConsumerAdapter(8, PresenterCallback(presenter, 0)), ConsumerAdapter(9, NotifyConsumer(22)))
        }
    }

    lateinit var adapter: ScheduleListAdapter
    /**
     * dayOfWeeks mirrors classTimes index for index, holding each entry's dayOfWeek.
     */
    var classTimes: ArrayList<ClassTime> = arrayListOf()
    /**
     * True from onCreateView until onDestroy; it gates the reloads in setUserVisibleHint.
     */
    var viewCreated = false
    val dayOfWeeks = arrayListOf<Int>()
    /**
     * Set by loadData; reading it before the first load throws.
     */
    lateinit var tableId: String

    override fun bindListeners() {
        this.binding.buttonClear.onClick(ClassListActionHandler(this, 0))
        binding.buttonShare.onClick(ClassListActionHandler(this, 1))
    }

    override fun setupViews() {
        binding.rvTimeline.layoutManager = LinearLayoutManager(context)
        val c = requireContext()
        binding.rvTimeline.addItemDecoration(SectionHeaderDecoration(c, ClassFragmentHolder(this)))
    }

    fun setClassTimes(bean: List<ClassTime>) {
        // Copies the input so that later changes to the caller's list do not reach the adapter;
        // each call also replaces the old adapter with a new one.
        this.classTimes = ArrayList(bean)
        this.dayOfWeeks.clear()
        for (time in this.classTimes) {
            this.dayOfWeeks.add(time.dayOfWeek)
        }
        adapter = ScheduleListAdapter(this.presenter, this.classTimes)
        binding.rvTimeline.adapter = adapter

        // The buttons are hidden when the list is empty, so clearing and sharing are offered only
        // when classes exist.
        if (this.classTimes.isNotEmpty()) {
            binding.groupButton.show()
        } else {
            binding.groupButton.hide()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the matching request code together with RESULT_OK triggers the refresh broadcast;
        // other results are ignored.
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            context?.sendBroadcast(Intent("MAIN_ACTION_REFRESH_CLASS"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is built before super.onCreate, so it is already set when the base class's
        // creation work runs.
        this.presenter = ClassFragmentHolder().apply {
            this.fragment = this@ClassListFragment
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewCreated = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        viewCreated = false
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!viewCreated) return

        // Reloads each time the page becomes visible, but only once the view exists.
        if (userVisibleHint) {
            loadData()
        }
    }
}
