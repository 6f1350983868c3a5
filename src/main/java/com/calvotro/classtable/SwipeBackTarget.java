/*
 * Binding that exposes a SwipeBackLayout as the screen's root view and carries the toolbar binding
 * with it, so callers get both from one object.
 */
package com.calvotro.classtable;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.calvotro.classtable.ui.view.SwipeBackLayout;

public final class SwipeBackTarget implements ViewBinding {
    public final SwipeBackLayout layout;
    public final ToolbarBinding toolbarBinding;

    public SwipeBackTarget(SwipeBackLayout swipeBackLayout, ToolbarBinding toolbarBinding) {
        this.layout = swipeBackLayout;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    public final View getRoot() {
        return this.layout;
    }
}
