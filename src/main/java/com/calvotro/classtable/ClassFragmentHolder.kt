package com.calvotro.classtable

import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/** The class list's presenter: its fragment and the weekday of each row. */
class ClassFragmentHolder() {
    @JvmField
    var fragment: ClassListFragment? = null

    /**
     * Lets a caller that already has the fragment set it at once; the no-argument constructor
     * leaves it null until assigned.
     */
    constructor(fragment: ClassListFragment) : this() {
        this.fragment = fragment
    }

    /** The weekday (1 Monday .. 7 Sunday) of row [index]; throws past the last class row. */
    fun getDay(index: Int): Int = fragment!!.dayOfWeeks[index]

    /** The weekday's name of row [index], null for the empty and footer rows. */
    fun getDayName(index: Int): String? {
        val days = fragment?.dayOfWeeks ?: return null
        val day = days.getOrNull(index) ?: return null
        // DayOfWeek.of throws outside 1..7, so a stored day out of that range gives null instead.
        if (day !in 1..7) return null
        return DayOfWeek.of(day).getDisplayName(TextStyle.FULL, Locale.getDefault())
    }
}
