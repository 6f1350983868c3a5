package com.calvotro.classtable

import android.content.DialogInterface

/** A dialog button that only closes the dialog. */
class DialogOkListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
