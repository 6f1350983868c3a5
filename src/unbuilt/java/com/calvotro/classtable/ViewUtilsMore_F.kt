package com.calvotro.classtable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// For the merger: a ViewUtils.kt helper.

/** Calls [listener] with the clicked item view and its adapter position. */
fun RecyclerView.setOnItemClickListener(listener: (View, Int) -> Unit) {
    addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener { listener(it, getChildAdapterPosition(it)) }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }
    })
}
