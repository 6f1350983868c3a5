/*
 * Touch listener that reacts only to finger-up events and never consumes them. Variant 0 drives a
 * TouchTimingHelper and tracks whether this release closely follows the previous one. Any other
 * variant turns the release on a ListItemView into a click.
 */
package com.calvotro.classtable;

import android.view.MotionEvent;
import android.view.View;

import com.calvotro.classtable.ui.view.ListItemView;

public final class TouchActionListener implements View.OnTouchListener {
    public final int variant;
    public final Object controller;

    public TouchActionListener(Object controller, int variant) {
        this.variant = variant;
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.variant) {
            case 0: {
                TouchTimingHelper helper = (TouchTimingHelper) controller;
                // Both variants return false, so the event keeps going to
                // other handlers.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    long elapsed = System.currentTimeMillis() - helper.lastTouchUpTime;
                    // A touch more than 300 ms after the previous one starts over
                    if (elapsed < 0 || elapsed > 300) {
                        helper.recentTouch = false;
                    }
                    // onTouchUp sees recentTouch still true only for a quick repeat. Ups at 1000
                    // ms and 1200 ms give an elapsed time of 200, so the flag stays set. A clock
                    // moved backwards gives a negative elapsed time and clears the flag.
                    helper.onTouchUp();
                    helper.recentTouch = true;
                    helper.lastTouchUpTime = System.currentTimeMillis();
                }
                return false;
            }
            default: {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((ListItemView) controller).callOnClick();
                }
                return false;
            }
        }
    }
}
