package com.calvotro.classtable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Resolves the tapped row's adapter position at click time, not at bind time, so it stays correct
 * after inserts and removals.
 */
public final class RecyclerClickHandler implements Callback {
    public final View itemView;
    public final ItemClickListener listener;
    public final RecyclerView recyclerView;

    public RecyclerClickHandler(RecyclerView recyclerView, View view, ItemClickListener itemClickListener) {
        this.recyclerView = recyclerView;
        this.itemView = view;
        this.listener = itemClickListener;
    }

    @Override // com.calvotro.classtable.Callback
    public final Object invoke(Object obj) {
        KotlinChecks.checkParameterNotNull((View) obj, "it");
        // The position can be NO_POSITION (-1) while the adapter is changing; it is passed on
        // unchecked.
        int adapterPosition = this.recyclerView.getChildViewHolder(this.itemView).getAdapterPosition();
        this.listener.onItemClick(this.itemView, adapterPosition);
        return UnitValue.INSTANCE;
    }
}
