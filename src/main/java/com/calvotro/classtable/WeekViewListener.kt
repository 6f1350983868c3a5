package com.calvotro.classtable

import android.view.View

/** Tap on an item view of the week grid. */
fun interface WeekViewListener {
    /**
     * Declared as an operator so Kotlin callers can call a listener like a function.
     */
    operator fun invoke(view: View)
}
