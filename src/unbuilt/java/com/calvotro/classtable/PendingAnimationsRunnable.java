/*
 * Starts one queued batch of RecyclerView item animations for a ListItemAnimator, choosing by
 * kind: 0 for moves, 1 for changes and any other value for additions. For each entry it starts a
 * ViewPropertyAnimator with the animator's duration for that batch type. It records the holder in
 * the matching in-flight list and attaches a MoveListener, ChangeListener or AddListener. Once
 * every entry has started, it clears the batch and removes it from the animator's list of pending
 * batches.
 */
package com.calvotro.classtable;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Iterator;

public final class PendingAnimationsRunnable implements Runnable {

    public final ArrayList pending;
    public final ListItemAnimator animator;
    public final int kind;

    public PendingAnimationsRunnable(ListItemAnimator animator, ArrayList pending, int kind) {
        this.kind = kind;
        this.animator = animator;
        this.pending = pending;
    }

    @Override
    public final void run() {
        ArrayList pending2;

        switch (this.kind) {
            case 0:
                pending2 = this.pending;
                Iterator moveIterator = pending2.iterator();
                while (moveIterator.hasNext()) {
                    MoveInfo moveInfo = (MoveInfo) moveIterator.next();
                    androidx.recyclerview.widget.f holder = moveInfo.holder;
                    View itemView = holder.itemView;
                    // Each delta is target minus start, and an axis with a zero delta is not
                    // animated. For example, a move from (0, 10) to (0, 40) animates only
                    // translationY back to 0.
                    int deltaX = (moveInfo.toX - moveInfo.fromX);
                    int deltaY = (moveInfo.toY - moveInfo.fromY);
                    if (deltaX != 0) {
                        itemView.animate().translationX(0.0f);
                    }
                    if (deltaY != 0) {
                        itemView.animate().translationY(0.0f);
                    }
                    // animate() returns the same ViewPropertyAnimator for a given view, so the
                    // translations set above belong to this animation.
                    ViewPropertyAnimator propertyAnimator = itemView.animate();
                    animator.moveAnimations.add(holder);
                    propertyAnimator.setDuration(animator.moveDuration).setListener(new MoveListener(animator, holder, deltaX, itemView, deltaY, propertyAnimator)).start();
                }
                // The batch is emptied and dropped from moveBatches after every entry has started.
                pending2.clear();
                animator.moveBatches.remove(pending2);
                break;
            case 1:
                pending2 = this.pending;
                Iterator changeIterator = pending2.iterator();
                while (changeIterator.hasNext()) {
                    ChangeInfo changeInfo = (ChangeInfo) changeIterator.next();
                    androidx.recyclerview.widget.f oldHolder = changeInfo.oldHolder;
                    // Either holder may be null, and only the side that is present is animated.
                    View oldView = oldHolder == null ? null : oldHolder.itemView;
                    androidx.recyclerview.widget.f newHolder = changeInfo.newHolder;
                    View newView = newHolder != null ? newHolder.itemView : null;
                    ArrayList changeAnimations = animator.changeAnimations;
                    if (oldView != null) {
                        // The old view slides by the change offset (target minus start) while
                        // fading to fully transparent.
                        ViewPropertyAnimator oldAnimator = oldView.animate().setDuration(animator.changeDuration);
                        changeAnimations.add(changeInfo.oldHolder);
                        oldAnimator.translationX(changeInfo.toX - changeInfo.fromX);
                        oldAnimator.translationY(changeInfo.toY - changeInfo.fromY);
                        oldAnimator.alpha(0.0f).setListener(new ChangeListener(animator, changeInfo, oldAnimator, oldView, 0)).start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator newAnimator = newView.animate();
                        changeAnimations.add(changeInfo.newHolder);
                        // The new view settles at zero translation and full opacity over the same
                        // change duration. Its ChangeListener gets 1 where the old view's listener
                        // got 0.
                        newAnimator.translationX(0.0f).translationY(0.0f).setDuration(animator.changeDuration).alpha(1.0f).setListener(new ChangeListener(animator, changeInfo, newAnimator, newView, 1)).start();
                    }
                }
                pending2.clear();
                animator.changeBatches.remove(pending2);
                break;
            default:
                pending2 = this.pending;
                Iterator addIterator = pending2.iterator();
                while (addIterator.hasNext()) {
                    androidx.recyclerview.widget.f holder = (androidx.recyclerview.widget.f) addIterator.next();
                    View itemView = holder.itemView;
                    ViewPropertyAnimator propertyAnimator = itemView.animate();
                    animator.addAnimations.add(holder);
                    // Additions only fade in to alpha 1 and do not touch translation.
                    propertyAnimator.alpha(1.0f).setDuration(animator.addDuration).setListener(new AddListener(animator, holder, itemView, propertyAnimator)).start();
                }
                pending2.clear();
                animator.additionBatches.remove(pending2);
        }
    }
}
