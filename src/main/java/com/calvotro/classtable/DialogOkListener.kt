package com.calvotro.classtable

import android.content.DialogInterface

/** The OK/No button of an alert that only informs: closes it ([kind] tells the call sites apart). */
class DialogOkListener(@JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Does nothing when called with a null dialog.
        dialog?.dismiss()
    }
}
