/*
 * Ties the backup screen's LinearLayout root to its export and import buttons and its backup list,
 * each found by id once in bind; inflate builds an unattached view and hands it to bind.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** View binding for layout/fragment_backup.xml. */
class FragmentBackupBinding(
    private val rootView: LinearLayout,
    @JvmField val buttonExport: Button,
    @JvmField val buttonImport: Button,
    @JvmField val backupList: RecyclerView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBackupBinding = bind(inflater.inflate(R.layout.fragment_backup, null, false))

        /**
         * The root cast is the first argument, so a wrong root type fails before any id lookup; a
         * missing id then throws NullPointerException.
         */
        @JvmStatic
        fun bind(view: View): FragmentBackupBinding = FragmentBackupBinding(
            view as LinearLayout,
            ViewBindings.findChildViewById(view, R.id.buttonExport)!!,
            ViewBindings.findChildViewById(view, R.id.buttonImport)!!,
            ViewBindings.findChildViewById(view, R.id.backupList)!!
        )
    }
}
