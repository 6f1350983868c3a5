/*
 * Turns the unsaved-changes dialog's choice into an action. Kind 0 replays the toolbar save
 * through AddClassClickHandler kind 3 with the toolbar's action button, and any other kind closes
 * through finishWithoutPrompt.
 */
package com.calvotro.classtable

import android.content.DialogInterface
import com.calvotro.classtable.ui.activity.AddClassActivity

/** The unsaved-changes dialog: 0 saves (as the save button), 1 closes without saving. */
class SaveDialogListener(private val activity: AddClassActivity, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 0) {
            AddClassClickHandler(activity, 3).invoke(activity.binding.toolbar.actionButton)
        } else {
            AddClassActivity.finishWithoutPrompt(activity)
        }
    }
}
