/*
 * Animation listener with two modes, chosen by the constructor. Variant 0 shows a view when its
 * animation starts and, unless the animation was cancelled, sets the stored visibility when it
 * ends. Variant 1 tracks an AnimationGroup. It reports the group start once and counts each ending
 * animation. When the count reaches the group's size, it reports the end and resets for the next
 * run.
 */
package com.calvotro.classtable;

import android.view.View;

public final class VisibilityAnimationCallback extends AnimationListenerAdapter {
    public final int variant;
    public final Object target;
    /**
     * In variant 0 this marks a cancel; in variant 1 it marks that the group start was reported.
     */
    public boolean isStarted;
    /**
     * Variant 0 keeps the target visibility here; variant 1 counts ended animations.
     */
    public int counter;

    public VisibilityAnimationCallback(VisibilityTarget visibilityTarget, int visibility) {
        super();
        this.variant = 0;
        this.target = visibilityTarget;
        this.counter = visibility;
        this.isStarted = false;
    }

    @Override
    public final void onAnimationEnd() {
        switch (this.variant) {
            case 0:
                if (!this.isStarted) {
                    ((VisibilityTarget) this.target).view.setVisibility(this.counter);
                }
                return;
            default: {
                int count = ++this.counter;
                AnimationGroup group = (AnimationGroup) this.target;
                // Notify the group listener once every animation has ended
                if (count == group.animations.size()) {
                    GroupListener listener = group.listener;
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                    // Resetting here lets the same callback serve the group's next run. For
                    // example, a group of 3 reports its end on the third call.
                    this.counter = 0;
                    this.isStarted = false;
                    group.running = false;
                }
                return;
            }
        }
    }

    @Override
    public void onAnimationCancel() {
        switch (this.variant) {
            case 0:
                this.isStarted = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart() {
        switch (this.variant) {
            case 0:
                ((VisibilityTarget) this.target).view.setVisibility(View.VISIBLE);
                return;
            default:
                if (!this.isStarted) {
                    this.isStarted = true;
                    GroupListener listener = ((AnimationGroup) this.target).listener;
                    if (listener != null) {
                        listener.onAnimationStart();
                    }
                }
                return;
        }
    }

    public VisibilityAnimationCallback(AnimationGroup group) {
        super();
        this.variant = 1;
        this.target = group;
        this.isStarted = false;
        this.counter = 0;
    }
}
