package com.calvotro.classtable

/**
 * A page presenter: reloads the page's data.
 */
interface PresenterContract {
    /**
     * Called to reload after the data behind the page has changed.
     */
    fun refresh()
}
