/*
 * Runnable posted for a RecyclerView that does one of two jobs, picked by taskType. Type 0
 * chooses, from the view's current state, between requestLayout, setting a flag and a direct call.
 * Any other type starts the item animator's queued removal, move, change and addition animations
 * in timed stages, then clears n0. Each pending list is emptied as its batch is taken, and the
 * batch is kept in the animator's matching running list.
 */
package com.calvotro.classtable;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecyclerViewTask implements Runnable {
    public final int taskType;
    public final RecyclerView recyclerView;

    public RecyclerViewTask(RecyclerView recyclerView, int taskType) {
        this.taskType = taskType;
        this.recyclerView = recyclerView;
    }

    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        switch (this.taskType) {
            case 0:
                if (recyclerView.v && !recyclerView.isLayoutRequested()) {
                    if (!recyclerView.t) {
                        recyclerView.requestLayout();
                        return;
                    } else if (recyclerView.y) {
                        recyclerView.x = true;
                        return;
                    } else {
                        recyclerView.o();
                        return;
                    }
                } else {
                    return;
                }
            default:
                // Runs the pending removals first, then moves and changes, then additions after those finish.
                ListItemAnimator itemAnimator = recyclerView.N;
                if (itemAnimator != null) {
                    ArrayList arrayList = itemAnimator.pendingRemovals;
                    // All four emptiness flags are read before any list is cleared, so the delays
                    // below reflect what was queued on entry.
                    boolean isEmpty = arrayList.isEmpty();
                    ArrayList arrayList2 = itemAnimator.pendingMoves;
                    boolean isEmpty2 = arrayList2.isEmpty();
                    ArrayList arrayList3 = itemAnimator.pendingChanges;
                    boolean isEmpty3 = arrayList3.isEmpty();
                    ArrayList arrayList4 = itemAnimator.pendingAdditions;
                    boolean isEmpty4 = arrayList4.isEmpty();
                    // With nothing queued, no animation starts, but n0 below is still reset.
                    if (!isEmpty || !isEmpty2 || !isEmpty4 || !isEmpty3) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            androidx.recyclerview.widget.f holder = (androidx.recyclerview.widget.f) it.next();
                            View view = holder.itemView;
                            ViewPropertyAnimator animate = view.animate();
                            // Each holder is recorded as animating before its fade starts; the
                            // fade takes alpha to 0 over removeDuration.
                            itemAnimator.removeAnimations.add(holder);
                            animate.setDuration(itemAnimator.removeDuration).alpha(0.0f).setListener(new RemoveAnimationListener(itemAnimator, holder, animate, view)).start();
                        }
                        arrayList.clear();
                        if (!isEmpty2) {
                            ArrayList arrayList5 = new ArrayList();
                            // The batch is copied into its own list kept in movesList, and the
                            // pending list is cleared, so items queued later start a new batch
                            // instead of joining this one.
                            arrayList5.addAll(arrayList2);
                            itemAnimator.movesList.add(arrayList5);
                            arrayList2.clear();
                            PendingAnimationsRunnable pendingAnimationsRunnable = new PendingAnimationsRunnable(itemAnimator, arrayList5, 0);
                            // With removals running, moves wait removeDuration; the first move's
                            // view serves only as the handle to post on, and it exists because
                            // this batch is non-empty.
                            if (!isEmpty) {
                                View view2 = ((PendingMove) arrayList5.get(0)).holder.itemView;
                                view2.postOnAnimationDelayed(pendingAnimationsRunnable, itemAnimator.removeDuration);
                            } else {
                                pendingAnimationsRunnable.run();
                            }
                        }
                        if (!isEmpty3) {
                            ArrayList arrayList6 = new ArrayList();
                            arrayList6.addAll(arrayList3);
                            itemAnimator.changesList.add(arrayList6);
                            arrayList3.clear();
                            // Changes follow the same timing rule as moves, so both stages start
                            // together once removals end.
                            Runnable pendingAnimationsRunnable2 = new PendingAnimationsRunnable(itemAnimator, arrayList6, 1);
                            if (!isEmpty) {
                                View view3 = ((PendingChange) arrayList6.get(0)).holder.itemView;
                                view3.postOnAnimationDelayed(pendingAnimationsRunnable2, itemAnimator.removeDuration);
                            } else {
                                pendingAnimationsRunnable2.run();
                            }
                        }
                        if (!isEmpty4) {
                            ArrayList arrayList7 = new ArrayList();
                            arrayList7.addAll(arrayList4);
                            itemAnimator.additionsList.add(arrayList7);
                            arrayList4.clear();
                            PendingAnimationsRunnable pendingAnimationsRunnable3 = new PendingAnimationsRunnable(itemAnimator, arrayList7, 2);
                            // Additions wait for every other stage. For example, with removals and
                            // changes but no moves, removeDuration 120 and changeDuration 250, the
                            // delay is 120 + max(0, 250) = 370 ms; with no other stage they start
                            // at once.
                            if (!isEmpty || !isEmpty2 || !isEmpty3) {
                                long j = isEmpty ? 0 : itemAnimator.removeDuration;
                                long max = Math.max(!isEmpty2 ? itemAnimator.moveDuration : 0, isEmpty3 ? 0 : itemAnimator.changeDuration) + j;
                                View view4 = ((androidx.recyclerview.widget.f) arrayList7.get(0)).itemView;
                                view4.postOnAnimationDelayed(pendingAnimationsRunnable3, max);
                            } else {
                                pendingAnimationsRunnable3.run();
                            }
                        }
                    }
                }
                // Reached on both paths, including when no animator is attached.
                recyclerView.n0 = false;
                return;
        }
    }
}
