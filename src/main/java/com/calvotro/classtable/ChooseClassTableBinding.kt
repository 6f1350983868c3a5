/*
 * Holds the choose-table screen's back and edit buttons, table list and nested toolbar binding; it
 * has no bind of its own, so every view comes through the constructor.
 */
package com.calvotro.classtable

import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of activity_choose_classtable (built by ChooseClassTableActivity.createBinding). */
class ChooseClassTableBinding(
    private val rootView: LinearLayout,
    @JvmField val buttonBack: ImageButton,
    @JvmField val buttonEdit: ImageButton,
    @JvmField val rvClassTable: RecyclerView,
    @JvmField val toolbarItemClassTable: ToolbarItemBinding
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
