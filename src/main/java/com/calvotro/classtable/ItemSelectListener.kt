package com.calvotro.classtable

/** Told when a list item's text field gets the focus. */
interface ItemSelectListener {
    /**
     * A plain interface, so Kotlin callers must pass an object expression, not a lambda.
     */
    fun onFocused()
}
