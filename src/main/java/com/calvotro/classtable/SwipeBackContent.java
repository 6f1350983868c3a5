package com.calvotro.classtable;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Binding of the content held in a SwipeBackContainer; no views of it are read. */
public final class SwipeBackContent implements ViewBinding {
    private final View rootView;

    public SwipeBackContent(View rootView) {
        this.rootView = rootView;
    }

    /**
     * The root is the only view this binding keeps.
     */
    @Override
    public View getRoot() {
        return this.rootView;
    }
}
