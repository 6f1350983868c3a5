/*
 * Lets concurrent callers agree on one value: the first proposal stored by compare-and-set over
 * the UNINITIALIZED marker wins and stays. Every call to decide passes the winning value to
 * onDecided once and returns it, whether or not its own proposal won.
 */
package com.calvotro.classtable;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ConsensusDecider extends ConsensusBase {

    /**
     * The updater finds the field by the name "_consensus", which must match the volatile field
     * below.
     */
    public static final AtomicReferenceFieldUpdater consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(ConsensusDecider.class,
        Object.class, "_consensus");
    private volatile Object _consensus = DensityUtils.UNINITIALIZED;

    public abstract void onDecided(Object index, Object value);

    public abstract Marker computeProposal(Object index);

    @Override
    public final Object decide(Object index) {
        ConsensusDecider decider = this;
        Object current = consensusUpdater.get(decider);
        Marker undecided = DensityUtils.UNINITIALIZED;

        Object proposal;
        if (current == undecided) {
            proposal = decider.computeProposal(index);
            // Read again after computing, since another thread may have decided meanwhile; then
            // this proposal is dropped.
            current = consensusUpdater.get(decider);
            if (current == undecided) {
                do {
                    if (consensusUpdater.compareAndSet(decider, undecided, proposal)) {
                        current = proposal;
                        decider.onDecided(index, current);
                        return current;
                    }
                } while (consensusUpdater.get(decider) == undecided);

                current = consensusUpdater.get(decider);
            }
        }

        decider.onDecided(index, current);
        return current;
    }
}
