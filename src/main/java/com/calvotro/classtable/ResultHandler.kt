package com.calvotro.classtable

import com.calvotro.classtable.data.entity.History

/**
 * Shows the on-this-day rows (maps of year and content) in the controller's Today page.
 */
class ResultHandler(val controller: TodayPresenter, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val fragment = controller.view
        // Cleared first so a reload replaces the rows instead of appending to them.
        fragment.histories.clear()
        for (row in result as List<*>) {
            val map = row as Map<*, *>
            fragment.histories.add(History().apply {
                // A missing key leaves the field null; a value that isn't a String throws.
                year = map[History.FIELD_YEAR] as String?
                content = map[History.FIELD_CONTENT] as String?
            })
        }
        // One full refresh after all rows are in.
        fragment.adapter.notifyDataSetChanged()
    }
}
