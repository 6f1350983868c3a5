/*
 * Shows test details in a ViewPager2 under a toolbar, in one of two modes read from the "MODE"
 * extra. In mode 0 the toolbar shows an edit icon and loadData reads EXAM_POSITION, then has the
 * presenter load. In mode 1 it shows a share icon, reads TEST_POSITION and queries all Test
 * records sorted by guid off the main thread. The result is delivered on the main thread to the
 * presenter through PresenterCallback. setupViews sets mode and loadData branches on it, so
 * loadData must run after setupViews or it sees the initial 0. The presenter is created in
 * onCreate before super.onCreate.
 */
package com.calvotro.classtable.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.DispatchingConsumer
import com.calvotro.classtable.PageChangeListener
import com.calvotro.classtable.PresenterCallback
import com.calvotro.classtable.R
import com.calvotro.classtable.TableMapper
import com.calvotro.classtable.TestDetailBinding
import com.calvotro.classtable.TestDetailClickListener
import com.calvotro.classtable.TestDetailPresenter
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.data.entity.Test
import com.calvotro.classtable.extension.realm.queryAscendingAsync
import com.calvotro.classtable.onClick
import com.calvotro.classtable.ui.view.SwipeBackLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TestDetailActivity : BaseActivity<TestDetailBinding>() {
    @JvmField
    var examPosition: Int = 0
    var testPosition: Int = 0
    @JvmField
    var mode: Int = 0
    var pendingTests: List<Test> = emptyList()
    /**
     * Starts as the same empty list as pendingTests.
     */
    var tests: List<Test> = pendingTests

    lateinit var presenter: TestDetailPresenter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1001 with RESULT_OK counts. It reloads the data and passes RESULT_OK back
        // to this activity's caller.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            presenter.load()
            setResult(Activity.RESULT_OK)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created and given its activity before super.onCreate, so the presenter exists before
        // anything super.onCreate triggers.
        this.presenter = TestDetailPresenter().apply {
            this.activity = this@TestDetailActivity
        }
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(): TestDetailBinding {
        val selfBinding = layoutInflater.inflate(R.layout.activity_test_detail, null, false)
        val toolbar = ViewBindings.findChildViewById<View>(selfBinding, R.id.toolbar)
        val viewPager = ViewBindings.findChildViewById<ViewPager2>(selfBinding, R.id.viewPager)
        // If both views are missing, the toolbar is the one reported.
        if (toolbar == null || viewPager == null) {
            val missingId = if (toolbar == null) R.id.toolbar else R.id.viewPager
            val missingName = selfBinding.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ${missingName}")
        }
        val binding = TestDetailBinding(
            selfBinding as SwipeBackLayout,
            ToolbarBinding.bind(toolbar),
            viewPager,
        )
        return binding
    }

    override fun loadData() {
        // Any mode other than 0 or 1 loads nothing.
        when (mode) {
            0 -> {
                // A missing extra gives position 0.
                this.examPosition = getIntent().getIntExtra("EXAM_POSITION", 0)
                presenter.load()
            }
            1 -> {
                this.testPosition = getIntent().getIntExtra("TEST_POSITION", 0)
                val detailPresenter = presenter
                // Builds an async query for Test records in ascending guid order, with
                // TableMapper(26) mapping each item.
                val single = Test().queryAscendingAsync("guid") { TableMapper(26).invoke(it) }.observeOn(Schedulers.io())
                // The query is subscribed on the io scheduler and its result is delivered on the
                // main thread for the UI.
                val mainSingle = single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                // AutoDispose ties the subscription to the presenter's activity lifecycle, so it
                // is disposed at the matching lifecycle end event.
                val proxy = mainSingle.`as`(AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(detailPresenter.activity.lifecycle)))
                val callback = PresenterCallback(detailPresenter, 0)
                // A success is passed to DispatchingConsumer with code 24 and PresenterCallback
                // index 0; an error goes to DispatchingConsumer with code 25 and TableMapper(21).
                val onSuccess = DispatchingConsumer(24, callback)
                val errorHandler = TableMapper(21)
                proxy.subscribe(onSuccess, DispatchingConsumer(25, errorHandler))
            }
        }
    }

    override fun bindListeners() {
        binding.toolbar.backButton.onClick(TestDetailClickListener(this, 0))
        binding.toolbar.actionButton.onClick(TestDetailClickListener(this, 1))
        // Page changes are reported to PageChangeListener with index 2.
        binding.viewPager.registerOnPageChangeCallback(PageChangeListener(this, 2))
    }

    override fun setupViews() {
        // A missing extra means mode 0.
        this.mode = getIntent().getIntExtra("MODE", 0)
        (binding.toolbar.backButton as ImageButton).setImageResource(R.drawable.ic_back)
        (binding.toolbar.titleText as TextView).text = getString(R.string.test_detail_title)
        when (mode) {
            // For any other mode the action button keeps its default image.
            0 -> (binding.toolbar.actionButton as ImageButton).setImageResource(R.drawable.ic_edit)
            1 -> (binding.toolbar.actionButton as ImageButton).setImageResource(R.drawable.ic_share)
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
