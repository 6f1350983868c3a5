package com.calvotro.classtable

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.ui.activity.ChooseClassTableActivity

/**
 * The choose-table screen's presenter: a row click chooses its table (stored as the shown one, then
 * the screen closes), or renames it in edit mode; the row after the tables adds one.
 */
class ChooseClassTablePresenter : (Int) -> Unit {
    lateinit var activity: ChooseClassTableActivity

    override fun invoke(position: Int) {
        // Positions 0 to tables.size - 1 are tables; position tables.size is the add row.
        val tables = activity.classTables
        when {
            // A new table goes right after "default"; NotifyConsumer 15 moves the others down.
            position == tables.size -> askName("") { NotifyConsumer(15).invoke(ClassTable().apply { name = it; displayOrder = 1 }) }
            // In edit mode, a click renames the table instead of choosing it.
            activity.adapter.editing -> askName(tables[position].name) { rename(tables[position], it) }
            else -> choose(tables[position])
        }
    }

    fun choose(table: ClassTable) {
        activity.getDefaultPreferences().edit().putString("SP_CLASSTABLE_ID", table.tableId)
            .putString("SP_CLASSTABLE_NAME", table.name).apply()
        // The reminders follow the shown table.
        ClassReminderScheduler.refreshAlarms()
        // RESULT_OK tells the caller a table was chosen. Leaving without choosing keeps the
        // default cancelled result.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /** Renames [table]; the shown table's name is also kept for the week view (its shared image). */
    private fun rename(table: ClassTable, name: String) {
        NotifyConsumer(12).invoke(table.apply { this.name = name })
        if (table.tableId == activity.adapter.selectedTableId) {
            activity.getDefaultPreferences().edit().putString("SP_CLASSTABLE_NAME", name).apply()
        }
    }

    /** Asks for a table name; a blank one is not saved. */
    private fun askName(name: String, save: (String) -> Unit) {
        val input = EditText(activity).apply { setText(name) }
        AlertDialog.Builder(activity).setTitle(R.string.choose_class_table_name).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val text = input.text.toString().trim()
                // The name is trimmed, so an all-space name counts as blank and the dialog just
                // closes.
                if (text.isNotEmpty()) {
                    save(text)
                    // The list reloads only after a save, so it shows the new or renamed table.
                    activity.loadData()
                }
            }
            .setNegativeButton(R.string.cancel, null).show()
    }
}
