package com.calvotro.classtable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [action] with the adapter position of a tapped row of this list.
 */
fun RecyclerView.onItemClick(action: (Int) -> Unit) {
    addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                val position = getChildAdapterPosition(view)
                if (position != RecyclerView.NO_POSITION) action(position)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }
    })
}
