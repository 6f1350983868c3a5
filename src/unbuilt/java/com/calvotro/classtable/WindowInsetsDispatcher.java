/*
 * Adapts a view's platform insets callback to an InsetsListener. Each call wraps the WindowInsets
 * in an InsetsWrapper, passes it to the listener and returns the listener's result converted back.
 * On API 30 and up that is all it does; below 30 it also attaches the insets to the stored view
 * and compares them with the last wrapper.
 */
package com.calvotro.classtable;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsDispatcher implements View.OnApplyWindowInsetsListener {
    public final InsetsListener dispatcher;
    public final View view;

    /**
     * Holds the last wrapper seen, and is null before the first call; it is only compared below
     * API 30.
     */
    public InsetsWrapper lastInsets = null;

    public WindowInsetsDispatcher(View view, InsetsListener listener) {
        this.view = view;
        this.dispatcher = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        InsetsListener listener = this.dispatcher;
        InsetsWrapper insets = InsetsWrapper.of(view, windowInsets);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 30) {
            ViewUtils.attachInsets(windowInsets, this.view);
            // Below 30, an unchanged wrapper still reaches the listener but returns early, so
            // lastInsets is not updated and the request call is skipped.
            if (insets.equals(this.lastInsets)) {
                return listener.onApplyInsets(view, insets).toWindowInsets();
            }
        }
        this.lastInsets = insets;
        InsetsWrapper result = listener.onApplyInsets(view, insets);
        if (sdk >= 30) {
            return result.toWindowInsets();
        }
        // Below 30, a changed wrapper also makes InsetsRequester.request run on the view before
        // the result is returned.
        InsetsRequester.request(view);
        return result.toWindowInsets();
    }
}
