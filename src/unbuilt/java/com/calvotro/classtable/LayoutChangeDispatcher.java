/*
 * Layout-change listener whose reaction depends on the kind fixed at construction. Kind 0 expects
 * a BottomAppBar behavior as owner, and any other kind expects a BottomNavigationItemView. Either
 * way the listener only acts on the owner, not on the view or coordinates it is given.
 */
package com.calvotro.classtable;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar$Behavior;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;

public final class LayoutChangeDispatcher implements View.OnLayoutChangeListener {
    public final Object owner;
    public final int kind;

    public LayoutChangeDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0: {
                BottomAppBar$Behavior behavior = (BottomAppBar$Behavior) owner;
                // this path always fails with a NullPointerException
                throw null;
            }
            default: {
                BottomNavigationItemView itemView = (BottomNavigationItemView) owner;
                // Badge bounds are recomputed from the icon only while it is VISIBLE. Invisible or
                // gone icons leave the badge untouched.
                if (itemView.icon.getVisibility() == View.VISIBLE) {
                    NavigationBadgeSupport.updateBadgeBounds(itemView, itemView.icon);
                }
                break;
            }
        }
    }
}
