package com.calvotro.classtable

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A class row of the class list (item_class_list). */
class ClassItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once when the holder is made; a layout without one of these ids throws here.
     */
    @JvmField val nameText: TextView = view.findViewById(R.id.textName)
    @JvmField val repeatText: TextView = view.findViewById(R.id.textRepeat)
    @JvmField val noteText: TextView = view.findViewById(R.id.textNote)
    @JvmField val timeText: TextView = view.findViewById(R.id.textTime)
}

/** The class list's empty row (item_classlist_empty_view); a tap adds a class. */
class EmptyClassViewHolder(@JvmField val root: View) : RecyclerView.ViewHolder(root)

/** The class list's footer row. */
class ClassFooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** A test still ahead; the adapter sets the views. */
class UpcomingTestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Null until the adapter assigns them.
     */
    @JvmField var titleText: TextView? = null
    @JvmField var timeText: TextView? = null
    @JvmField var countText: TextView? = null
}

/** A test whose date is past; the adapter sets the views. */
class ExpiredTestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Null until the adapter assigns them.
     */
    @JvmField var titleText: TextView? = null
    @JvmField var timeText: TextView? = null
}

/** The empty test list's row with its reload button; the adapter sets the button. */
class EmptyHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Null until the adapter assigns it.
     */
    @JvmField var reloadButton: Button? = null
}
