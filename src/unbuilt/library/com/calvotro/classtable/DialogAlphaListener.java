/*
 * Applies an animator's Float value as the popup's dim level. It sets the value on the popup's dim
 * view when there is one, and otherwise on the alpha of the host activity's window.
 */
package com.calvotro.classtable;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class DialogAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final PopupMenuWindow dialog;
    public final int mode;

    public DialogAlphaListener(PopupMenuWindow popupMenuWindow, int i) {
        this.mode = i;
        this.dialog = popupMenuWindow;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator va) {
        switch (this.mode) {
            case 0:
                // The animator must produce Float values, or this cast fails.
                float alpha = ((Float) va.getAnimatedValue()).floatValue();
                PopupMenuWindow popupMenuWindow = this.dialog;
                View linearlayout = popupMenuWindow.dimView;
                if (linearlayout == null) {
                    // With no dim view, the whole activity window is faded. Its attributes are
                    // read, changed, and then passed back through setAttributes, which is how a
                    // window picks up such changes.
                    Window window = CommonUtils.getActivity(popupMenuWindow.context).getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = alpha;
                    window.setAttributes(params);
                    return;
                }
                linearlayout.setAlpha(alpha);
                return;
            default:
                float alpha2 = ((Float) va.getAnimatedValue()).floatValue();
                PopupMenuWindow popupMenuWindow2 = this.dialog;
                View linearlayout2 = popupMenuWindow2.dimView;
                if (linearlayout2 == null) {
                    Window window2 = CommonUtils.getActivity(popupMenuWindow2.context).getWindow();
                    WindowManager.LayoutParams params2 = window2.getAttributes();
                    params2.alpha = alpha2;
                    window2.setAttributes(params2);
                    return;
                }
                linearlayout2.setAlpha(alpha2);
                return;
        }
    }
}
