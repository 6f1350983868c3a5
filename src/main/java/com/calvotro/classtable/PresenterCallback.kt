package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Test

/**
 * Hands a loaded list to its presenter (kind 0): the queried class times go to a
 * [ClassFragmentHolder]'s fragment list; the detail pager's presenter shows the public exams.
 */
class PresenterCallback(
    @JvmField val presenter: Any,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    /**
     * Any other presenter type is ignored, and a holder whose fragment is null drops the list.
     */
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (presenter) {
            is ClassFragmentHolder -> presenter.fragment?.setClassTimes(value as List<ClassTime>)
            is TestDetailPresenter -> presenter.showTests(value as List<Test>)
        }
    }
}
