package com.calvotro.classtable

import android.view.View

/** A tapped list row and its adapter position (RecyclerClickHandler). */
interface ItemClickListener {
    fun onItemClick(view: View, position: Int)
}
