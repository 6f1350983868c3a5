package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Test
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The public exam list's presenter: asks the server for the list in the app's language, stores it
 * and shows the upcoming exams (TableMapper 25); also the list's pull-to-refresh listener.
 */
class TestListPresenter() : SuperSwipeRefreshLayout.OnPullRefreshListener {
    /**
     * The no-argument constructor leaves this unset; it must be assigned before a load or the
     * access throws.
     */
    lateinit var view: TestListFragment

    constructor(view: TestListFragment) : this() {
        this.view = view
    }

    fun loadTestList() {
        val view = this.view
        // Fetched on the io thread and shown on the main thread.
        service.getTestList(view.requireContext().languageTag)
            .subscribeOn(Schedulers.io())
            .map(BiFunctionWrapper<List<Test>, List<Test>>(25, TableMapper(25)))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.lifecycle)))
            .subscribe({ view.showTests(it) }, {
                it.printStackTrace()
                // Only the error path stops the spinner here.
                view.binding.swipeRefreshLayout.setRefreshing(false)
            })
    }

    /** The reload button of the list. */
    fun execute() = loadTestList()

    override fun onRefresh() = loadTestList()

    /**
     * Required by the listener interface; nothing to do.
     */
    override fun onPullDistance(distance: Int) {}

    override fun onPullEnable(enable: Boolean) {}

    companion object {
        /** Base URL of the exam list service; the system property points it elsewhere. */
        val service: TestListService by lazy {
            Retrofit.Builder()
                .baseUrl(System.getProperty("classtable.testList", "https://testlist.example/")!!)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(TestListService::class.java)
        }
    }
}
