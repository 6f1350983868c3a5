/*
 * Fragment that lists tests in a RecyclerView inside a pull-to-refresh layout. On load it first
 * queries locally stored tests ordered by guid and shows them, then asks the presenter to load the
 * list. Each result goes through showTests, which replaces the adapter, ends the refresh animation
 * and stamps the header with the current time. The header views are captured into fields in
 * setupViews, so setupViews must run before showTests.
 */
package com.calvotro.classtable

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvotro.classtable.data.entity.Test
import com.calvotro.classtable.extension.realm.queryAscendingAsync
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar

class TestListFragment : BaseBindingFragment<FragmentTestlistBinding>() {
    private lateinit var presenter: TestListPresenter
    private var testList: List<Test> = ArrayList()
    private lateinit var testListAdapter: ScheduleListAdapter

    private lateinit var progressBar: ProgressBar
    private lateinit var refreshTextView: TextView
    private lateinit var textTime: TextView

    /**
     * The presenter and its view link are assigned before super.onCreate, so they are already
     * initialized if the base class's onCreate leads to code that reads them; reading a lateinit
     * field before assignment would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = TestListPresenter()
        presenter.view = this
        super.onCreate(savedInstanceState)

    }

    override fun createBinding() = FragmentTestlistBinding.inflate(layoutInflater)

    override fun bindListeners() {
        // The refresh listener is a separate presenter instance built around this fragment, not
        // the presenter field.
        binding.swipeRefreshLayout.setOnPullRefreshListener(TestListPresenter(this))
    }

    override fun setupViews() {
        val layoutManager = LinearLayoutManager(context)
        binding.rvTestList.layoutManager = layoutManager
        binding.swipeRefreshLayout.setHeaderViewBackgroundColor(android.R.color.transparent)
        binding.swipeRefreshLayout.setTargetScrollWithLayout(true)
        // The header binding's progress bar and text views are kept in fields, which the next
        // lines and showTests depend on.
        binding.swipeRefreshLayout.setHeaderView(ItemRefreshHeaderBinding.inflate(layoutInflater).apply {
            progressBar = refreshProgress
            refreshTextView = refreshText
            textTime = refreshTime
        }.root)
        refreshTextView.text = getString(R.string.text_pull_to_refresh)
        progressBar.hide()
    }

    override fun loadData() {
        // Only runs while the fragment is attached, since the subscription uses the view's
        // lifecycle and the results update views.
        if (isAdded) {
            // Show the tests stored locally before the list is requested again
            Test().queryAscendingAsync("guid") { }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.view.lifecycle)))
                .subscribe({ presenter.view.showTests(it) }, { })
            // Started while the local query is still running asynchronously, so nothing here
            // orders its result against the local one.
            presenter.loadTestList()
        }
    }

    /**
     * Each call builds a new adapter from the given list instead of updating the old one, and it
     * also stops the refresh spinner.
     */
    fun showTests(bean: List<Test>) {
        testList = bean
        testListAdapter = ScheduleListAdapter(presenter, bean)
        binding.rvTestList.adapter = testListAdapter
        binding.swipeRefreshLayout.setRefreshing(false)
        // The time shown is when the list was displayed, not when the data was fetched.
        val date = Calendar.getInstance().time
        textTime.text =
            formatDate(date)
    }
}
