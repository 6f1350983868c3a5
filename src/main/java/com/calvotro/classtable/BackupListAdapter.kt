/*
 * Lists backup files in a RecyclerView: each row shows the file name and its last-modified time in
 * the default date-time format, and tapping a row passes that file to the callback given at
 * construction.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.text.DateFormat
import java.util.Date

/** Rows of backup files (name and time); a click hands the file to [onPick]. */
class BackupListAdapter(private val onPick: (File) -> Unit) : RecyclerView.Adapter<BackupListAdapter.Holder>() {
    /**
     * The owner replaces the whole list and must call notifyDataSetChanged itself, since the
     * assignment notifies nothing.
     */
    var files: List<File> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.backupName)
        val time: TextView = view.findViewById(R.id.backupTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_backup, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        holder.name.text = file.name
        // File.lastModified returns 0 for a file that no longer exists, so such a row shows the
        // epoch time.
        holder.time.text = DateFormat.getDateTimeInstance().format(Date(file.lastModified()))
        holder.itemView.setOnClickListener { onPick(file) }
    }

    override fun getItemCount(): Int = files.size
}
