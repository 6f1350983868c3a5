/*
 * Frame that hosts one action view as its only child.
 */
package com.calvotro.classtable;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class ActionViewContainer extends FrameLayout implements CollapsibleView {
    public final CollapsibleActionView actionView;

    public ActionViewContainer(View view) {
        super(view.getContext());
        // A view that is not a CollapsibleActionView throws ClassCastException here, before it is
        // added.
        this.actionView = (CollapsibleActionView) view;
        this.addView(view);
    }

}
