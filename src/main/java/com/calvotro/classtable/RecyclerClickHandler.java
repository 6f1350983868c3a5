/*
 * Forwards a click on a RecyclerView row to an ItemClickListener with the row's adapter position.
 * The position is looked up at click time from the stored item view, so it stays current after
 * rows move.
 */
package com.calvotro.classtable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclerClickHandler implements Function1<View, Unit> {
    public final View itemView;
    public final ItemClickListener listener;
    public final RecyclerView recyclerView;

    public RecyclerClickHandler(RecyclerView recyclerView, View view, ItemClickListener itemClickListener) {
        this.recyclerView = recyclerView;
        this.itemView = view;
        this.listener = itemClickListener;
    }

    @Override
    public final Unit invoke(View obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        int adapterPosition = this.recyclerView.getChildViewHolder(this.itemView).getAdapterPosition();
        // The position can be RecyclerView.NO_POSITION (-1) while the holder awaits removal or an
        // adapter update; it is passed on unchanged.
        this.listener.onItemClick(this.itemView, adapterPosition);
        return Unit.INSTANCE;
    }
}
