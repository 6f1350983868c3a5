/*
 * Takes the loaded table list and copies it into the activity's own list in place. It then marks,
 * in the adapter, the table id stored in preferences and redraws the whole list.
 */
package com.calvotro.classtable

import com.calvotro.classtable.data.entity.ClassTable
import io.reactivex.functions.Consumer

/** Puts the loaded tables into the choose-table list, marking the table now shown. */
class ClassTableLoadConsumer(private val presenter: ChooseClassTablePresenter, private val kind: Int) :
    Consumer<List<ClassTable>> {
    override fun accept(tables: List<ClassTable>) {
        val activity = presenter.activity
        activity.classTables.clear()
        activity.classTables.addAll(tables)
        // Falls back to "default" when no table id has been stored yet.
        activity.adapter.selectedTableId = activity.getDefaultPreferences().getString("SP_CLASSTABLE_ID", "default")!!
        // Becomes -1 when no loaded table has the stored id.
        activity.adapter.selectedPosition = tables.indexOfFirst { it.tableId == activity.adapter.selectedTableId }
        activity.adapter.notifyDataSetChanged()
    }
}
