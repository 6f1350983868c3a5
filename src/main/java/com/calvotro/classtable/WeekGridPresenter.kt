package com.calvotro.classtable

/**
 * Takes the queried class times of [fragment]'s table (one array, or a Pair of next and current week
 * arrays in double-week mode) and rebuilds the week grid from their table items.
 */
class WeekGridPresenter {
    lateinit var fragment: WeekGridFragment

    fun onUnionConsume(result: Any) {
        val items = ArrayList<Any>()
        if (result is Pair<*, *>) {
            // In double-week mode the Pair's second array becomes this week and its first next
            // week, matching the (next, current) order of the fragment's zip.
            addItems(items, result.second as Array<*>, WeekManager.CUR_WEEK)
            addItems(items, result.first as Array<*>, WeekManager.NEXT_WEEK)
        } else {
            addItems(items, result as Array<*>, WeekManager.CUR_WEEK)
        }
        ViewActionHandler(TableItemsObserver(fragment), 5).invoke(items)
    }

    private fun addItems(items: ArrayList<Any>, times: Array<*>, week: Int) {
        for (time in times) {
            // A new wrapper carries the target week, leaving the queried one unchanged.
            val placed = (time as ClassTimeWrapper).let { ClassTimeWrapper(it.classTime, it.tableId, week) }
            if (placed.takesPlace()) items.add(placed.toTableItem())
        }
    }
}
