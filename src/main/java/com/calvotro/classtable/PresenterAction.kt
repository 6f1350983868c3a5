package com.calvotro.classtable

/**
 * After an exam is stored: the add/edit screen finishes with RESULT_OK (kind 1 edited, 2 added).
 */
class PresenterAction(
    @JvmField val presenter: AddTestPresenter,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    /**
     * The stored value and kind are ignored; every kind ends the same way.
     */
    override fun invoke(value: Any?) {
        presenter.activity.finishWithResult()
    }
}
