/*
 * Shows a fixed list of colours as swatch rows, tinting each swatch with its item's colour. A
 * single selected index lives in the adapter, and each bind copies it into the item's selected
 * flag, so the flag follows the index.
 */
package com.calvotro.classtable

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The colour row of the add-class screen; a tap selects the colour and tells [onPick]. */
class ColorAdapter(private val items: List<ColorItem>, private val onPick: (ColorItem) -> Any?) :
    RecyclerView.Adapter<ColorAdapter.Holder>() {

    var selectedIndex = -1

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val swatch: View = view.findViewById(R.id.colorSwatch)
        val check: View = view.findViewById(R.id.colorCheck)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_color, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        item.selected = position == selectedIndex
        holder.swatch.backgroundTintList = ColorStateList.valueOf(item.color)
        holder.check.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // Reads the position at click time because the bound one may be stale. If the row is
            // no longer bound this is -1 and no swatch shows as checked.
            selectedIndex = holder.bindingAdapterPosition
            // Does a full refresh so that the previously checked swatch is hidden too.
            notifyDataSetChanged()
            // Tells the listener only after the new selection is recorded.
            onPick(item)
        }
    }
}
