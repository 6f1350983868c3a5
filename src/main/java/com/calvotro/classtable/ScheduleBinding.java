/*
 * Holds the views of a screen whose root is a ConstraintLayout containing a RecyclerView and a
 * nested toolbar binding; getRoot returns that root.
 */
package com.calvotro.classtable;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ScheduleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The toolbar comes as its own binding object rather than a single view, so its views are
     * reached through it.
     */
    @NonNull
    public final ToolbarBinding toolbarBinding;

    public ScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
                           @NonNull ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

}
