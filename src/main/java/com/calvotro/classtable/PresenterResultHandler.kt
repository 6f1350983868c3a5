package com.calvotro.classtable

import io.reactivex.functions.Consumer

/** A saved course (1 added, 2 edited) closes the add-class screen with RESULT_OK. */
class PresenterResultHandler(private val presenter: AddClassPresenter, private val kind: Int) : Consumer<Any?> {
    /**
     * The saved value is not read; both kinds close the screen alike.
     */
    override fun accept(t: Any?) {
        presenter.activity.finishWithOk()
    }
}
