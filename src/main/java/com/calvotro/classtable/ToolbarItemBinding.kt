/*
 * Wraps a ConstraintLayout root without looking up any children. bind only casts the view, so any
 * other view type throws a ClassCastException.
 */
package com.calvotro.classtable

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of view_toolbar_item_choose (the choose-table screen's toolbar title). */
class ToolbarItemBinding(@JvmField val container: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = container

    companion object {
        @JvmStatic
        fun bind(view: View): ToolbarItemBinding = ToolbarItemBinding(view as ConstraintLayout)
    }
}
