/*
 * Layout-change listener that, on every layout pass of the view it is attached to, checks whether
 * targetView is VISIBLE and only then touches holder. None of the eight bound arguments is read.
 */
package com.calvotro.classtable;

import android.view.View;

public final class LayoutVisibilityListener implements View.OnLayoutChangeListener {
    public final BaseViewHolder holder;
    public final View targetView;

    public LayoutVisibilityListener(BaseViewHolder baseViewHolder, View view) {
        this.holder = baseViewHolder;
        this.targetView = view;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        if (this.targetView.getVisibility() == View.VISIBLE) {
            this.holder.getClass();
        }
    }
}
