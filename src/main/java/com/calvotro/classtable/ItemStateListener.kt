package com.calvotro.classtable

/** Told when a list item's text is edited. */
interface ItemStateListener {
    /**
     * A plain interface, so Kotlin callers must pass an object expression, not a lambda.
     */
    fun onTextChanged(text: String)
}
