package com.calvotro.classtable

import android.view.KeyEvent
import android.widget.TextView
import com.calvotro.classtable.ui.view.ListItemView

/** The keyboard's done key ends editing a list item: keyboard hidden, focus cleared. */
class EditorActionListener(private val item: ListItemView) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        (item.actionListener as? TextView.OnEditorActionListener)?.let { return it.onEditorAction(v, actionId, event) }
        // Reached only when the item has no editor-action listener of its own.
        ViewUtils.hideKeyboard(v)
        v.clearFocus()
        // false leaves the key's default handling to the editor too.
        return false
    }
}
