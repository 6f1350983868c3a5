package com.calvotro.classtable

/** The weeks the grid shows: this week and, in double-week mode, the next. */
object WeekManager {
    /**
     * Week indexes for the grid: 0 this week, 1 the next one.
     */
    const val CUR_WEEK = 0
    const val NEXT_WEEK = 1
}
