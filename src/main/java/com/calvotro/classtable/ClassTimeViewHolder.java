package com.calvotro.classtable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the class time list: its time text, action icon (add or delete) and delete button. */
public final class ClassTimeViewHolder extends RecyclerView.ViewHolder {
    public final ClassTimeAdapter adapter;
    public final TextView timeText;
    public final ImageView actionIcon;
    public final View deleteView;

    /**
     * Each id must exist in the inflated row, or findViewById returns null and the final field
     * stays null.
     */
    public ClassTimeViewHolder(ClassTimeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.timeText = view.findViewById(R.id.timeText);
        this.actionIcon = view.findViewById(R.id.actionIcon);
        this.deleteView = view.findViewById(R.id.deleteView);
    }
}
