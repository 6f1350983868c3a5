/*
 * Passes on only the finished text after each change. The before and during callbacks are empty,
 * so the listener gets whole strings, never edit ranges.
 */
package com.calvotro.classtable

import android.text.Editable
import android.text.TextWatcher
import com.calvotro.classtable.ui.view.ListItemView

/** Passes a list item's edited text to its editListener. */
class TextWatcherAdapter(private val item: ListItemView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes the string "null" through toString, and with no editListener set
        // the change is dropped.
        item.editListener?.onTextChanged(s.toString())
    }
}
