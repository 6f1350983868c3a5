/*
 * Holds one segment of cells for a BufferedChannel in an AtomicReferenceArray, where each cell
 * owns two slots: its element and its state. onCancellation runs when a waiting party is
 * cancelled. It keeps re-reading the cell state, swaps a waiter for a cancelled marker through
 * compareAndSetState, clears the element, then reports the closed cell to the owner channel and
 * the segment base. For a cancelled sender whose channel has a callback, the continuation is
 * resumed with the exception the helper builds from the dropped element.
 */
package com.calvotro.classtable;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment extends SegmentBase {
    public final BufferedChannel owner;
    public final AtomicReferenceArray slots;

    public ChannelSegment(long id, ChannelSegment prev, BufferedChannel owner, int cleanPrev) {
        super(id, prev, cleanPrev);
        this.owner = owner;
        // There are two slots per cell, the element at 2i and the state at 2i + 1, so cell 3 uses
        // slots 6 and 7.
        this.slots = new AtomicReferenceArray(ChannelConstants.SEGMENT_SIZE * 2);
    }

    @Override
    public final int getSegmentSize() {
        return ChannelConstants.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int index, Continuation cont) {
        int segmentSize = ChannelConstants.SEGMENT_SIZE;
        boolean isSender;
        // An index at or above the segment size denotes a sender's cell shifted by one segment;
        // with a size of 32, index 35 is sender cell 3.
        if (index >= segmentSize) {
            isSender = true;
        } else {
            isSender = false;
        }
        if (isSender) {
            index -= segmentSize;
        }
        // The element is read before any clearing so it can still be handed to the callback
        // afterwards.
        Object obj = slots.get(index * 2);
        while (true) {
            Object state = getState(index);
            boolean isWaiter = state instanceof Waiter;
            BufferedChannel bufferedChannel = this.owner;
            if (!isWaiter && !(state instanceof BufferedWaiter)) {
                if (state != ChannelConstants.STATE_CANCELLED_SENDER && state != ChannelConstants.STATE_CANCELLED_RECEIVER) {
                    if (state != ChannelConstants.STATE_RESUMING_RECEIVER && state != ChannelConstants.STATE_RESUMING_SENDER) {
                        if (state != ChannelConstants.STATE_DONE_RECEIVER && state != ChannelConstants.STATE_DONE_SENDER) {
                            if (state != ChannelConstants.STATE_CLOSED) {
                                throw new IllegalStateException(("unexpected state: " + state).toString());
                            }
                            return;
                        }
                        return;
                    }
                    // A cell being resumed is in transition, so the loop re-reads its state until
                    // it settles.
                    continue;
                }
                setElementLazy(index, null);
                if (isSender) {
                    Callback it = bufferedChannel.callback;
                    if (it != null) {
                        CancellationException exception = DensityUtils.createExceptionFor(it, obj, null);
                        if (exception != null) {
                            ContinuationUtils.resumeWithException(cont, exception);
                        }
                    }
                }
                return;
            }
            // The swap succeeds only if the same waiter is still in place; otherwise the loop
            // re-reads the state.
            if (compareAndSetState(index, state, isSender ? ChannelConstants.STATE_CANCELLED_SENDER : ChannelConstants.STATE_CANCELLED_RECEIVER)) {
                setElementLazy(index, null);
                onSlotClosed(index, !isSender);
                if (isSender) {
                    Callback it = bufferedChannel.callback;
                    if (it != null) {
                        CancellationException exception = DensityUtils.createExceptionFor(it, obj, null);
                        if (exception != null) {
                            ContinuationUtils.resumeWithException(cont, exception);
                        }
                    }
                }
                return;
            }
        }
    }

    public final boolean compareAndSetState(int index, Object expect, Object update) {
        AtomicReferenceArray slots = this.slots;
        boolean result = true;
        int stateIndex = index * 2 + 1;
        // The loop retries only while the slot still holds expect by identity; once another value
        // is seen, the result is false.
        while (!slots.compareAndSet(stateIndex, expect, update)) {
            if (slots.get(stateIndex) != expect) {
                result = false;
                break;
            }
        }
        return result;
    }

    public final Object getState(int index) {
        return this.slots.get((index * 2) + 1);
    }

    public final void onSlotClosed(int index, boolean receiver) {
        if (receiver) {
            BufferedChannel bufferedChannel = this.owner;
            long segmentSize = ChannelConstants.SEGMENT_SIZE;
            // The owner receives the cell's channel-wide index, segment id times segment size plus
            // the cell: id 2, size 32, cell 5 gives 69.
            bufferedChannel.updateSegmentIndex(this.id * segmentSize + index);
        }
        removeSegment();
    }

    public final void setElementLazy(int index, Object o) {
        // lazySet makes an ordered write without a full fence, so other threads may observe the
        // cleared element later.
        this.slots.lazySet(index * 2, o);
    }

    public final void setState(int index, StateValue value) {
        this.slots.set((index * 2) + 1, value);
    }
}
