/*
 * Sets a view's bounds through ViewBoundsSetter until one call throws NoSuchMethodError. The
 * static flag then turns the call off for every instance, and from then on setFrameBounds does
 * nothing.
 */
package com.calvotro.classtable;

import android.view.View;

public class CompatViewLayout extends ArrayPool {
    public static boolean useNativeLayout = true;

    @Override
    public void setFrameBounds(View view, int left, int top, int right, int bottom) {
        if (useNativeLayout) {
            try {
                ViewBoundsSetter.setBounds(view, left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                useNativeLayout = false;
            }
        }
    }

    public CompatViewLayout(int i) {
        super(i);
    }
}
