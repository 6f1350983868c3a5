/*
 * Binds a FrameLayout that holds one title TextView. inflate creates the layout with no parent and
 * does not attach it, and bind finds the title by id.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/view_toolbar_item_class_table.xml. */
class ToolbarItemClassTableBinding(
    private val rootView: FrameLayout,
    @JvmField val title: TextView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ToolbarItemClassTableBinding = bind(inflater.inflate(R.layout.view_toolbar_item_class_table, null, false))

        @JvmStatic
        fun bind(view: View): ToolbarItemClassTableBinding {
            // The !! makes a missing title id fail at bind time, not later when the title is set.
            val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)!!
            return ToolbarItemClassTableBinding(view as FrameLayout, title)
        }
    }
}
