/*
 * Fills the detail activity's pager. load queries the stored exams, maps the result with
 * TableMapper kind 10, and on the main thread installs a new page adapter opened at examPosition.
 * showTests does the same at once for a list it is given and opens at testPosition. AutoDispose
 * ties the query to the activity's lifecycle, and errors are only printed.
 */
package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.data.entity.Test
import com.calvotro.classtable.extension.realm.queryAsync
import com.calvotro.classtable.ui.activity.TestDetailActivity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The detail pager's presenter. [load] (MODE 0) pages the user's exams in the exam list's order
 * and opens at the activity's examPosition; [showTests] (MODE 1) pages the stored public exams.
 */
class TestDetailPresenter {
    /**
     * Must be set before load or showTests; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: TestDetailActivity

    @JvmField
    var exams: List<Exam> = emptyList()

    fun load() {
        Exam().queryAsync(null, null, null)
            .map(BiFunctionWrapper<Any?, Any?>(10, TableMapper(10)))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity.lifecycle)))
            .subscribe({
                @Suppress("UNCHECKED_CAST")
                exams = it as List<Exam>
                activity.binding.viewPager.adapter = TestDetailPageAdapter(exams)
                // Jumps without animation once the new adapter is in place, and ViewPager2 clamps
                // a position past the last page to that page.
                activity.binding.viewPager.setCurrentItem(activity.examPosition, false)
            }, { it.printStackTrace() })
    }

    fun showTests(tests: List<Test>) {
        activity.tests = tests
        activity.binding.viewPager.adapter = TestDetailPageAdapter(tests)
        activity.binding.viewPager.setCurrentItem(activity.testPosition, false)
    }
}
