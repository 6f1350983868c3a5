/*
 * Shows today's date one digit per text view above a list of History records. onCreate builds a
 * TodayPresenter, links it back to this fragment and assigns presenter before calling
 * super.onCreate. loadData fills historyCache from an async query sorted ascending by id,
 * delivered on the main thread and disposed with the view's lifecycle, then asks the presenter to
 * refresh. onResume refreshes once more only when shareRequested is set.
 */
package com.calvotro.classtable

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvotro.classtable.data.entity.History
import com.calvotro.classtable.extension.realm.queryAscendingAsync
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate

/**
 * 今日界面
 */
class TodayFragment : BaseBindingFragment<TodayBinding>() {
    lateinit var presenter: PresenterContract

    lateinit var adapter: HistoryAdapter
    var shareRequested: Boolean = false
    /**
     * The list handed to the adapter, so the adapter shows whatever this list holds.
     */
    var histories = mutableListOf<History>()
    /**
     * Holds the latest query results; each load replaces its contents.
     */
    var historyCache = mutableListOf<History>()

    override fun onCreate(savedInstanceState: Bundle?) {
        val controller = TodayPresenter()
        controller.view = this
        presenter = controller
        super.onCreate(savedInstanceState)
    }

    override fun createBinding() = TodayBinding.inflate(layoutInflater)

    override fun setupViews() {
        binding.rvHistory.layoutManager = LinearLayoutManager(context)
        adapter = HistoryAdapter(requireContext(), presenter, histories, null)
        binding.rvHistory.adapter = adapter
        showCurDate()
    }

    @SuppressLint("SetTextI18n")
    private fun showCurDate() {
        val today = LocalDate.now()
        val curYear = today.year.toString()
        // Zero-padded to two characters so indices 0 and 1 always exist, e.g. March gives "03" and
        // day 7 gives "07".
        val curMonth = String.format("%02d", today.monthValue)
        val curDayOfMonth = String.format("%02d", today.dayOfMonth)
        // The year string is indexed 0 to 3, one character per view.
        binding.viewDate.todayDateYear1.text = curYear[0].toString()
        binding.viewDate.todayDateYear2.text = curYear[1].toString()
        binding.viewDate.todayDateYear3.text = curYear[2].toString()
        binding.viewDate.todayDateYear4.text = curYear[3].toString()
        binding.viewDate.todayDateMonth1.text = curMonth[0].toString()
        binding.viewDate.todayDateMonth2.text = curMonth[1].toString()
        binding.viewDate.todayDateDay1.text = curDayOfMonth[0].toString()
        binding.viewDate.todayDateDay2.text = curDayOfMonth[1].toString()
    }

    override fun bindListeners() = binding.rvHistory.setOnItemClickListener { _, position ->
        adapter.onItemClick(position)
    }

    override fun loadData() {
        // Returns without querying or refreshing when the fragment is not attached.
        if (!isAdded) {
            return
        }
        val controller = presenter as TodayPresenter
        History().queryAscendingAsync("id") {}
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map { it }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(controller.view.lifecycle)))
                .subscribe({
                    // Clearing first replaces the cache rather than appending duplicates; errors
                    // go to the empty handler and leave the cache unchanged.
                    controller.view.historyCache.clear()
                    controller.view.historyCache.addAll(it)
                }, {})
        (presenter as TodayPresenter).refresh()
    }

    override fun onResume() {
        super.onResume()
        if (shareRequested) {
            if (isAdded) {
                (presenter as TodayPresenter).refresh()
            }
            // Reset even when not added, so the flag triggers at most one refresh.
            shareRequested = false
        }
    }
}
