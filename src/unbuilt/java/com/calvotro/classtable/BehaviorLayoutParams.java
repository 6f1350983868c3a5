/*
 * Layout params that add a mutable ViewBehavior field to BaseLayoutParams. Each constructor only
 * passes its arguments to the matching superclass constructor, so behavior stays null until it is
 * set.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class BehaviorLayoutParams extends BaseLayoutParams {
    public ViewBehavior behavior;

    public BehaviorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BehaviorLayoutParams(int width, int height) {
        super(width, height);
    }

    public BehaviorLayoutParams(ViewGroup.LayoutParams p) {
        super(p);
    }

    public BehaviorLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
