/*
 * Shows a course's schedule in a ViewPager2 inside a swipe-back layout. loadData takes the course
 * and table ids from the intent and loads the table's courses on the io scheduler. It then looks
 * up the course by id and gives the result to the presenter on the main thread, tied to the
 * activity's lifecycle. onActivityResult reloads after a successful edit and passes RESULT_OK back
 * to the caller, or broadcasts a refresh after another successful request.
 */
package com.calvotro.classtable.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.ClassDetailBinding
import com.calvotro.classtable.ClassDetailPresenter
import com.calvotro.classtable.ClassLoadConsumer
import com.calvotro.classtable.IdQuery
import com.calvotro.classtable.NotifyConsumer
import com.calvotro.classtable.PageChangeListener
import com.calvotro.classtable.R
import com.calvotro.classtable.ScheduleAdapter
import com.calvotro.classtable.TableMapper
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ToolbarClickListener
import com.calvotro.classtable.ViewUtils
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.extension.realm.queryAsync
import com.calvotro.classtable.ui.view.SwipeBackLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassDetailActivity : BaseActivity<ClassDetailBinding>() {
    lateinit var presenter: ClassDetailPresenter

    /**
     * tables starts empty and pagerAdapter starts null until a loaded result sets them.
     */
    var tables: List<*> = emptyList<Any>()
    lateinit var courseId: String
    lateinit var tableId: String
    var pagerAdapter: ScheduleAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = ClassDetailPresenter(14).apply { activity = this@ClassDetailActivity }
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(): ClassDetailBinding {
        val view = layoutInflater.inflate(R.layout.activity_class_detail, null, false)
        var id = R.id.constraintLayout2
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayout2) != null) {
            id = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            if (toolbarView != null) {
                val toolbar = ToolbarBinding.bind(toolbarView)
                // Unlike the earlier checks, viewPager is looked up before id is changed. id
                // becomes R.id.viewPager only when that lookup fails, so the exception still names
                // the right view.
                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewPager)
                if (viewPager != null) {
                    return ClassDetailBinding(view as SwipeBackLayout, toolbar, viewPager)
                }
                id = R.id.viewPager
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun loadData() {
        // Both COURSE_ID and TABLE_ID are required; a missing extra throws at the !! before
        // anything is queried.
        val courseExtra = intent.getStringExtra("COURSE_ID")!!
        courseId = courseExtra
        val tableExtra = intent.getStringExtra("TABLE_ID")!!
        tableId = tableExtra
        val presenter = this.presenter
        val course = courseId
        // The table is selected by TABLE_ID and mapped to its course list on io. flatMap then
        // resolves the course named by COURSE_ID, and the result is switched to the main thread
        // for ClassLoadConsumer. Errors go to NotifyConsumer.
        val single = ClassTable().queryAsync(null, null, IdQuery(tableExtra, 9))
                .observeOn(Schedulers.io())
                .map { TableMapper(8).invoke(it) as List<Course> }
                .observeOn(Schedulers.io())
        val observed = single.flatMap(IdQuery(course, 1)).observeOn(AndroidSchedulers.mainThread())
        // The lifecycle comes from presenter.activity cast to ClassDetailActivity, so the
        // presenter must be bound to this activity, as onCreate does.
        val proxy = observed.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((presenter.activity as ClassDetailActivity).lifecycle)))
        proxy.subscribe(ClassLoadConsumer(presenter, 0), { NotifyConsumer(20).invoke(it) })
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful 1003 request the data is reloaded, re-reading both extras. RESULT_OK
        // is then set so the screen that opened this one also sees a change.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            loadData()
            setResult(Activity.RESULT_OK)
        }
        // A successful 3001 request only broadcasts the refresh action and does not reload this
        // screen. Because requestCode is a single value, at most one of the two branches runs.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            sendBroadcast(Intent("MAIN_ACTION_REFRESH_CLASS"))
        }
    }

    override fun bindListeners() {
        ViewUtils.setOnClick(binding.toolbar.backButton, ToolbarClickListener(this@ClassDetailActivity, 0))
        ViewUtils.setOnClick(binding.toolbar.actionButton, ToolbarClickListener(this@ClassDetailActivity, 1))
        // The page-change callback stays registered on the pager for the activity's lifetime;
        // nothing here unregisters it.
        binding.viewPager.registerOnPageChangeCallback(PageChangeListener(this@ClassDetailActivity, 0))
    }

    override fun setupViews() {
        (binding.toolbar.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        (binding.toolbar.actionButton as ImageButton).setImageResource(R.drawable.ic_edit)
        (binding.toolbar.titleImage as ImageView).setImageResource(R.drawable.ic_toolbar_title_class)
    }
}
