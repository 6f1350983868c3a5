/*
 * Counts down in one-second ticks and shows the remaining whole seconds in a text view. When the
 * count ends, it carries out the close configuration's countdown action on the dialog or its
 * container.
 */
package com.calvotro.classtable;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.clover_app.models.presentaion.CSHybridClose;

public final class CountdownTimerHandler extends CountDownTimer {
    public final TextView countdownView;
    public final ViewGroup container;
    public final CSHybridClose hybridClose;
    public final PopupMenuWindow dialog;

    public CountdownTimerHandler(TextView countdownView, CSHybridClose hybridClose, PopupMenuWindow dialog, ViewGroup container, long millisInFuture) {
        super(millisInFuture, 1000);
        this.countdownView = countdownView;
        this.hybridClose = hybridClose;
        this.dialog = dialog;
        this.container = container;
    }

    @Override
    public final void onFinish() {
        // Actions 0 and 1 dismiss the dialog. Action 2 re-enables the container and hides the
        // countdown, and any other value does nothing.
        int it = this.hybridClose.getCountdown_action();
        if (it != 0) {
            if (it != 1) {
                if (it == 2) {
                    this.container.setEnabled(true);
                    this.countdownView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            this.dialog.dismiss();
            return;
        }
        this.dialog.dismiss();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Adding 1 rounds the display up, so 2500 ms left shows 3 and the last tick under a second
        // shows 1 rather than 0.
        this.countdownView.setText(String.valueOf((millisUntilFinished / 1000) + 1));
    }
}
