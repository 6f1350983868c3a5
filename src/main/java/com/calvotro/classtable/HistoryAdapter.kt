/*
 * getItemCount and getItemViewType both test whether histories is empty, so an empty list yields
 * exactly one item of TYPE_EMPTY. The reload button on that item hands its click to
 * ViewActionHandler with kind 12. Row text is set by id lookups at bind time, and onItemClick
 * passes the tapped History to the optional listener.
 */
package com.calvotro.classtable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.classtable.data.entity.History

/**
 * The Today page's "on this day" rows; with no rows it shows one row with a reload button.
 */
class HistoryAdapter(
    val context: Context,
    @JvmField val controller: PresenterContract,
    val histories: MutableList<History>,
    val listener: ((History) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One plain holder type serves both layouts; views are looked up by id in onBindViewHolder
     * rather than kept in the holder.
     */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int): Int = if (histories.isEmpty()) TYPE_EMPTY else TYPE_ROW

    override fun getItemCount(): Int = if (histories.isEmpty()) 1 else histories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        if (viewType == TYPE_EMPTY) {
            val view = inflater.inflate(R.layout.history_list_empty, parent, false)
            view.findViewById<View>(R.id.buttonReload).setOnClickListener { ViewActionHandler(this, 12).invoke(it) }
            return RowHolder(view)
        }
        return RowHolder(inflater.inflate(R.layout.item_history, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty layout has no year or content text, so binding it does nothing.
        if (histories.isEmpty()) return
        val history = histories[position]
        holder.itemView.findViewById<TextView>(R.id.textYear).text = history.year
        holder.itemView.findViewById<TextView>(R.id.textContent).text = history.content
    }

    /** A tap on a history row goes to the listener, if one was given. */
    fun onItemClick(position: Int) {
        // A position of -1, or any index past the end, is ignored rather than throwing.
        if (position in histories.indices) listener?.invoke(histories[position])
    }

    companion object {
        const val TYPE_ROW = 0
        const val TYPE_EMPTY = 1
    }
}
