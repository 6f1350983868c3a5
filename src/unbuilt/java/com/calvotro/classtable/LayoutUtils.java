/*
 * Holds one shared match-parent layout params object with zero margins, and a check for whether
 * any ViewGroup in a view subtree has a layout transition under way.
 */
package com.calvotro.classtable;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutUtils {
    /**
     * A single static instance, with its margins zeroed once in the static block below.
     */
    public static final ViewGroup.MarginLayoutParams MARGINS = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    static {
        MARGINS.setMargins(0, 0, 0, 0);
    }

    /**
     * Searches depth first and returns true at the first ViewGroup whose LayoutTransition is
     * changing. Each group is checked before its children, and a plain View always gives false.
     */
    public static boolean isLayoutChanging(View v) {
        boolean changing = false;
        if (v instanceof ViewGroup) {
            LayoutTransition layoutTransition = ((ViewGroup) v).getLayoutTransition();
            if (layoutTransition != null && layoutTransition.isChangingLayout()) {
                return true;
            }
            int childCount = ((ViewGroup) v).getChildCount();
            for (int index = 0; index < childCount; index++) {
                if (isLayoutChanging(((ViewGroup) v).getChildAt(index))) {
                    return true;
                }
            }
        }
        return changing;
    }
}
