package com.calvotro.classtable

import androidx.recyclerview.widget.RecyclerView

/** The app's list adapters; [notifier] is the adapter itself, told of changes. */
abstract class ListAdapterBase : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val notifier: RecyclerView.Adapter<RecyclerView.ViewHolder> = this
}
