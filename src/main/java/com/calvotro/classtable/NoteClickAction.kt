package com.calvotro.classtable

import android.content.Intent
import android.view.View

/** The notes screens' share button (1 note detail, 2 note sections): shares the notes' title text. */
class NoteClickAction(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = view.context
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.note_title))
        // The chooser lists the target apps every time, even if a default app is set.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.note_share_title)))
    }
}
