/*
 * Binding that groups a swipe-back layout, its content helper and an inner frame, and offers the
 * swipe-back layout as the view to attach.
 */
package com.calvotro.classtable;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.calvotro.classtable.ui.view.SwipeBackLayout;

/**
 * getRoot returns swipeBackLayout as the root, not frameLayout.
 */
public final class SwipeBackContainer implements ViewBinding {
    public final FrameLayout frameLayout;
    public final SwipeBackContent helper;
    public final SwipeBackLayout swipeBackLayout;

    /**
     * Stores the three views exactly as given, with no null checks.
     */
    public SwipeBackContainer(SwipeBackLayout swipeBackLayout2, SwipeBackContent helper2, FrameLayout frameLayout2) {
        this.swipeBackLayout = swipeBackLayout2;
        this.helper = helper2;
        this.frameLayout = frameLayout2;
    }

    @Override
    public final View getRoot() {
        return this.swipeBackLayout;
    }
}
