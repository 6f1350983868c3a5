package com.calvotro.classtable

import android.view.View
import com.calvotro.classtable.ui.activity.AddNoteActivity

/**
 * A click on a cell of the add-note picture grid (kind 5, the only one built). Notes keep no
 * pictures, so there is nothing to open.
 */
class ItemClickHandler(private val activity: AddNoteActivity, private val kind: Int) : (View, Int) -> Unit {
    override fun invoke(view: View, position: Int) {
    }
}
