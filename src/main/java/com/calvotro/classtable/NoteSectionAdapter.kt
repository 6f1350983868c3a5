/*
 * Shows one TextView per entry of notes, inflated from item_note_section, with the entry's
 * toString as its text.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The note sections: one text row per entry of [notes] (the activity's list). */
class NoteSectionAdapter(private val presenter: ArrayPool, private val notes: List<Any>) :
    RecyclerView.Adapter<NoteSectionAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The inflated root must be a TextView, or the cast throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_note_section, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = notes[position].toString()
    }

    /**
     * Reads the list's current size, so changes to the list must be reported to the adapter.
     */
    override fun getItemCount(): Int = notes.size
}
