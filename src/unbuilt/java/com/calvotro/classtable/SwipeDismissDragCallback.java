/*
 * Drag callback for a swipe-to-dismiss behavior. It captures one pointer at a time and limits
 * horizontal movement by the behavior's swipe direction while keeping the vertical position fixed.
 * It fades the view as it moves from its start. On release it settles the view either back at
 * initialLeft or a full width away, and posts a SettleRunnable while settling goes on.
 */
package com.calvotro.classtable;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissDragCallback extends DragCallback {
    public final SwipeDismissBehavior behavior;
    /**
     * -1 means no pointer is active. Until release resets it, a capture by any other pointer is
     * refused.
     */
    public int activePointerId;
    public int initialLeft;

    public SwipeDismissDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        return (this.activePointerId == -1 || this.activePointerId == pointerId) && this.behavior.r(child);
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        boolean isRtl;
        if (child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRtl = true;
        } else {
            isRtl = false;
        }
        int min;
        int max;
        // behavior.d sets the allowed range around initialLeft. 0 allows movement toward the end
        // side (right in LTR, left in RTL), 1 toward the start side, and any other value both
        // ways. For example, in LTR with d 0, initialLeft 0 and width 300, left is clamped to
        // 0..300.
        if (this.behavior.d == 0) {
            if (isRtl) {
                min = this.initialLeft - child.getWidth();
                max = this.initialLeft;
            } else {
                min = this.initialLeft;
                max = min + child.getWidth();
            }
        } else if (this.behavior.d != 1) {
            min = this.initialLeft - child.getWidth();
            max = this.initialLeft + child.getWidth();
        } else if (isRtl) {
            min = this.initialLeft;
            max = min + child.getWidth();
        } else {
            min = this.initialLeft - child.getWidth();
            max = this.initialLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        // Returning the current top keeps the view from moving vertically.
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return child.getWidth();
    }

    @Override
    public final void onViewCaptured(View capturedChild, int activePointerId) {
        this.activePointerId = activePointerId;
        // Records the start position that clamping, fading and settling all measure from.
        this.initialLeft = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // c is true only for the length of the requestDisallowInterceptTouchEvent call.
            swipeDismissBehavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.c = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        this.behavior.getClass();
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int dy) {
        float childWidth = child.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        float startDistance = childWidth * swipeDismissBehavior.e;
        float endDistance = child.getWidth() * swipeDismissBehavior.f;
        // The view stays fully opaque up to behavior.e widths of travel, is fully transparent from
        // behavior.f widths, and fades linearly in between. With width 200, e 0.1 and f 0.6 the
        // bounds are 20 and 120, so a drag of 70 gives alpha 1 - 50/100 = 0.5.
        float distance = Math.abs(left - this.initialLeft);
        if (distance <= startDistance) {
            child.setAlpha(1.0f);
        } else if (distance >= endDistance) {
            child.setAlpha(0.0f);
        } else {
            child.setAlpha(Math.min(Math.max(0.0f, 1.0f - (distance - startDistance) / (endDistance - startDistance)), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        // Frees the pointer slot so the next touch can be captured.
        this.activePointerId = -1;
        int childWidth = releasedChild.getWidth();
        boolean dismiss = true;
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int targetLeft;
        settle: {
            // For a fling, direction decides. d 2 accepts any direction, d 0 and 1 accept only the
            // matching sign (mirrored in RTL), any other d accepts none, and a refused fling snaps
            // back.
            if (xvel != 0.0f) {
                boolean isRtl;
                if (releasedChild.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    isRtl = true;
                } else {
                    isRtl = false;
                }
                int swipeDirection = swipeDismissBehavior.d;
                boolean flungAway;
                if (swipeDirection == 2) {
                    flungAway = true;
                } else if (swipeDirection == 0) {
                    flungAway = isRtl ? xvel < 0.0f : xvel > 0.0f;
                } else if (swipeDirection == 1) {
                    flungAway = isRtl ? xvel > 0.0f : xvel < 0.0f;
                } else {
                    flungAway = false;
                }
                if (!flungAway) {
                    targetLeft = this.initialLeft;
                    dismiss = false;
                    break settle;
                }
            } else {
                // With no velocity, the view is dismissed once it has moved at least half its
                // width. Width 300 gives a threshold of 150, so an offset of 149 returns to
                // initialLeft.
                int offset = releasedChild.getLeft() - this.initialLeft;
                float width = releasedChild.getWidth();
                swipeDismissBehavior.getClass();
                int threshold = Math.round(width * 0.5f);
                if (Math.abs(offset) < threshold) {
                    targetLeft = this.initialLeft;
                    dismiss = false;
                    break settle;
                }
            }
            // The dismiss target is one width away. A leftward fling goes left; otherwise the side
            // is chosen by where the view now sits relative to initialLeft.
            if (!(xvel < 0.0f)) {
                if (releasedChild.getLeft() >= this.initialLeft) {
                    targetLeft = this.initialLeft + childWidth;
                } else {
                    targetLeft = this.initialLeft - childWidth;
                }
            } else {
                targetLeft = this.initialLeft - childWidth;
            }
        }
        // A SettleRunnable carrying the dismiss decision is posted only when settleCapturedViewAt
        // returns true.
        if (swipeDismissBehavior.a.settleCapturedViewAt(targetLeft, releasedChild.getTop())) {
            SettleRunnable settleRunnable = new SettleRunnable(swipeDismissBehavior, releasedChild, dismiss);
            releasedChild.postOnAnimation(settleRunnable);
        }
    }
}
