package com.calvotro.classtable

import android.view.View
import com.calvotro.classtable.ui.activity.ChooseClassTableActivity

/** Choose-table toolbar clicks: 0 title (back to the top of the list), 1 back, 2 edit mode on/off. */
class ChooseClickListener(private val activity: ChooseClassTableActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> activity.binding.rvClassTable.smoothScrollToPosition(0)
            1 -> activity.finish()
            else -> {
                // Toggling rebinds every row to show the new mode. The presenter reads the same
                // flag on each click.
                activity.adapter.editing = !activity.adapter.editing
                activity.adapter.notifyDataSetChanged()
            }
        }
    }
}
