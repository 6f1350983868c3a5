package com.calvotro.classtable

import android.content.DialogInterface
import com.calvotro.classtable.ui.activity.AddTestActivity

/**
 * The buttons of the unsaved-changes dialog: 0 saves (as the toolbar's save), 1 leaves without
 * saving.
 */
class DialogButtonListener(
    @JvmField val activity: AddTestActivity,
    @JvmField val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 0) {
            // Reuses the save handler, passing the root view as the clicked view.
            AddTestClickHandler(activity, 1).invoke(activity.binding.root)
        } else {
            // Cleared before finishing, so the unsaved-changes prompt is not raised again.
            activity.hasUnsavedChanges = false
            activity.finish()
        }
    }
}
