/*
 * Binds one grid cell per photo entry; each cell is an ImageView inflated from item_note_image.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** The add-note picture grid: one cell per photo in [photos] (the activity's list). */
class NoteImageAdapter(private val presenter: AddNotePresenter, private val photos: List<Any>) :
    RecyclerView.Adapter<NoteImageAdapter.Holder>() {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /**
     * The layout's root must itself be an ImageView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_note_image, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * The cell shows the same drawable at every position.
         */
        holder.image.setImageResource(R.drawable.ic_note_picture)
    }

    override fun getItemCount(): Int = photos.size
}
