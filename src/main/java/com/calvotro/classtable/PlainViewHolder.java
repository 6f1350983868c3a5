package com.calvotro.classtable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row that binds nothing (the exam list's footer). */
public final class PlainViewHolder extends RecyclerView.ViewHolder {
    /**
     * Adds nothing to the base holder; the row has no data to bind.
     */
    public PlainViewHolder(View view) {
        super(view);
    }
}
