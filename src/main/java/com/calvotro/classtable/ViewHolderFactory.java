package com.calvotro.classtable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Makes the row holders of a generic (kind 0) ScheduleListAdapter. */
public interface ViewHolderFactory {
    /**
     * viewType is the adapter's item view type for the row being created.
     */
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);
}
