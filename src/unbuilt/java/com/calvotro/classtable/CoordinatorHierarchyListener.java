/*
 * A hierarchy listener installed on a CoordinatorLayout that forwards child add and remove events
 * to the layout's own mOnHierarchyChangeListener whenever one is set.
 */
package com.calvotro.classtable;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
  public final CoordinatorLayout layout;

  public CoordinatorHierarchyListener(CoordinatorLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onChildViewAdded(View parent, View child) {
    ViewGroup.OnHierarchyChangeListener listener = layout.mOnHierarchyChangeListener;
    if (listener != null) {

      listener.onChildViewAdded(parent, child);
    }

  }

  @Override
  public void onChildViewRemoved(View parent, View child) {
    CoordinatorLayout layout = this.layout;
    int P = 2;
    // On removal it calls layout.p(2) before passing the event on, whereas on addition it only
    // forwards.
    layout.p(P);
    ViewGroup.OnHierarchyChangeListener listener = layout.mOnHierarchyChangeListener;
    if (listener != null) {

      listener.onChildViewRemoved(parent, child);
    }

  }
}
