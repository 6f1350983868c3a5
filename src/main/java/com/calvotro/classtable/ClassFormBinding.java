/*
 * Binds the add-class form that ActivityBinding includes: bind looks up the six rows and the two
 * lists under a LinearLayout root. There is no inflate, because the form only arrives inside its
 * including layout.
 */
package com.calvotro.classtable;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvotro.classtable.ui.view.ListItemView;

/** Binding of include_add_class, the add-class form. */
public final class ClassFormBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ListItemView itemEndTime;
    public final ListItemView itemFrequency;
    public final ListItemView itemName;
    public final ListItemView itemNote;
    public final ListItemView itemNotify;
    public final ListItemView itemStartTime;
    /**
     * Unlike the ListItemView rows above, rvColor and rvTime are lists, and their adapters are set
     * by whoever uses the binding.
     */
    public final RecyclerView rvColor;
    public final RecyclerView rvTime;

    public ClassFormBinding(LinearLayout rootView, ListItemView itemEndTime, ListItemView itemFrequency,
                            ListItemView itemName, ListItemView itemNote, ListItemView itemNotify,
                            ListItemView itemStartTime, RecyclerView rvColor, RecyclerView rvTime) {
        this.rootView = rootView;
        this.itemEndTime = itemEndTime;
        this.itemFrequency = itemFrequency;
        this.itemName = itemName;
        this.itemNote = itemNote;
        this.itemNotify = itemNotify;
        this.itemStartTime = itemStartTime;
        this.rvColor = rvColor;
        this.rvTime = rvTime;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Called by ActivityBinding.bind with the view found under include_add_class. The cast throws
     * ClassCastException unless that view is a LinearLayout.
     */
    public static ClassFormBinding bind(View view) {
        // The lookups are not null-checked, so a missing id leaves its field null instead of
        // failing here.
        return new ClassFormBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.itemEndTime),
                ViewBindings.findChildViewById(view, R.id.itemFrequency),
                ViewBindings.findChildViewById(view, R.id.itemName),
                ViewBindings.findChildViewById(view, R.id.itemNote),
                ViewBindings.findChildViewById(view, R.id.itemNotify),
                ViewBindings.findChildViewById(view, R.id.itemStartTime),
                ViewBindings.findChildViewById(view, R.id.rvColor),
                ViewBindings.findChildViewById(view, R.id.rvTime));
    }
}
