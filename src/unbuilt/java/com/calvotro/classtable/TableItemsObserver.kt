package com.calvotro.classtable

/** Receives the week grid's table items and lays them out in [state]'s week view (ViewActionHandler type 5). */
class TableItemsObserver(@JvmField val state: TableViewState) : (List<Any>) -> Unit {
    override fun invoke(items: List<Any>) {
        ViewActionHandler(this, 5).invoke(items)
    }
}
