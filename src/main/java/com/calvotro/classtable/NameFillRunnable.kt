package com.calvotro.classtable

import com.calvotro.classtable.ui.activity.AddTestActivity

/**
 * Run shortly after the form opens: puts the keyboard in the place row when the name came with
 * the intent (kind 0), else in the name row (kind 1).
 */
class NameFillRunnable(
    @JvmField val activity: AddTestActivity,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        // It runs after a delay, so the screen may already be closing.
        if (activity.isFinishing) return
        if (kind == 0) {
            // Click kinds 5 and 4 are the handlers of the place row and the name row.
            AddTestClickHandler(activity, 5).invoke(activity.binding.itemLocation)
        } else {
            AddTestClickHandler(activity, 4).invoke(activity.binding.itemName)
        }
    }
}
