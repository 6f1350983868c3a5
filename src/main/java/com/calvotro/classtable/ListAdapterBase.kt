package com.calvotro.classtable

import androidx.recyclerview.widget.RecyclerView

/** The app's list adapters. */
abstract class ListAdapterBase : RecyclerView.Adapter<RecyclerView.ViewHolder>()
