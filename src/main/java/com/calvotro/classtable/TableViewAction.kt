package com.calvotro.classtable

/** Posted on a tap in the next-week gap column: 0 reloads the grid, 1 scrolls back to today. */
class TableViewAction(val state: WeekGridFragment, val action: Int) : Runnable {
    override fun run() {
        // The action is posted, so the fragment may be detached by the time it runs; the grid is
        // then left alone.
        if (!state.isAdded) return
        if (action == 0) state.loadData() else state.scheduleScroll(true)
    }
}
