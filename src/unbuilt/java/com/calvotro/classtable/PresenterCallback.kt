package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Test

/**
 * Hands a loaded list to a presenter: kind 0 with the detail pager's presenter shows the public
 * exams.
 */
class PresenterCallback(
    @JvmField val presenter: Any,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val presenter = presenter
        if (kind == 0 && presenter is TestDetailPresenter) {
            @Suppress("UNCHECKED_CAST")
            presenter.showTests(value as List<Test>)
        }
    }
}
