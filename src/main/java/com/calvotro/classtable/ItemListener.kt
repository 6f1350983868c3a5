package com.calvotro.classtable

/** Told when a list item's switch changes. */
interface ItemListener {
    /**
     * A plain interface, not a fun interface, so Kotlin callers must pass an object expression,
     * not a lambda.
     */
    fun onChecked(checked: Boolean)
}
