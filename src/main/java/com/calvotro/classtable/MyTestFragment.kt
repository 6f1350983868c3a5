/*
 * Lists exams in a RecyclerView. loadData queries every Exam off the main thread and runs the
 * result through a map step and then a flatMap step. It delivers the outcome on the main thread to
 * a handler bound to the presenter, with a separate error handler. Item touches go to another
 * ExamFragmentHolder bound to the same fragment, and a successful return from the matching request
 * broadcasts a refresh.
 */
package com.calvotro.classtable

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.queryAsync
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyTestFragment : BaseBindingFragment<ExamBinding>() {
    lateinit var presenter: ExamFragmentHolder
    override fun createBinding(): ViewBinding {
        val it = layoutInflater.inflate(R.layout.fragment_mytest, null, false)
        // rvMyList is the only required view; if it is absent, the exception names its resource.
        val rvMyList = ViewBindings.findChildViewById<RecyclerView>(it, R.id.rvMyList)
        if (rvMyList == null) {
            val resourceName = it.resources.getResourceName(R.id.rvMyList)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        return ExamBinding(it as ConstraintLayout, rvMyList)
    }

    var exams = arrayListOf<Exam>()
    lateinit var examAdapter: ScheduleAdapter
    var currentExam: Exam? = null

    override fun loadData() {
        // Does nothing when the fragment is not attached, since the query is tied to its
        // lifecycle.
        if (!isAdded) return

        val presenter = this.presenter
        // The chain is disposed with the presenter fragment's lifecycle. presenter.fragment must
        // be set, which onCreate ensures.
        Exam().queryAsync(null, null, null)
            .observeOn(Schedulers.io())
            .map(BiFunctionWrapper<Any?, Any?>(11, TableMapper(10)))
            .flatMap(BiFunctionWrapper<Any?, Single<Any?>>(14, TableMapper(16)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.fragment!!.lifecycle)))
            .subscribe(DispatchingConsumer(17, ViewActionHandler(presenter, 15)),
                DispatchingConsumer(18, TableMapper(17)))
    }

    override fun bindListeners() {
        // A new holder instance handles the touches; it is distinct from presenter but bound to
        // the same fragment.
        binding.rvMyList.addOnItemTouchListener(ExamFragmentHolder().apply {
            fragment = this@MyTestFragment
        })
    }

    override fun setupViews() {
        binding.rvMyList.layoutManager = LinearLayoutManager(context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            context?.sendBroadcast(Intent("MAIN_ACTION_REFRESH_TEST"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the lateinit presenter is ready for anything the base class
        // runs.
        presenter = ExamFragmentHolder().apply {
            fragment = this@MyTestFragment
        }
        super.onCreate(savedInstanceState)
    }
}
