package com.calvotro.classtable

/**
 * Told when the switch of a settings row changes.
 */
fun interface MenuCheckListener {
    /**
     * Single abstract method, so a Kotlin lambda can stand in for the whole listener.
     */
    fun onChecked(checked: Boolean)
}
