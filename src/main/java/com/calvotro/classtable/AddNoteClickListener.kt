/*
 * Routes the add-note screen's clicks by the code fixed at construction; any code other than 0 or
 * 1 falls through to the switch toggle.
 */
package com.calvotro.classtable

import android.app.AlertDialog
import android.view.View
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.extension.realm.findAll
import com.calvotro.classtable.ui.activity.AddNoteActivity

/** Add-note clicks: 0 back, 1 pick the class (from the stored courses), 2 toggle the major-note switch. */
class AddNoteClickListener(private val activity: AddNoteActivity, private val code: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (code) {
            0 -> activity.finish()
            1 -> {
                // Reads the stored courses each time the picker opens, so the list matches the
                // store at that moment; the chosen row's name is copied into the class-name text.
                val names = Course().findAll().map { it.name }.toTypedArray()
                AlertDialog.Builder(activity)
                    .setItems(names) { _, which -> activity.binding.textClassName.text = names[which] }
                    .show()
            }
            else -> activity.binding.switchMajorNote.toggle()
        }
    }
}
