package com.calvotro.classtable;

import java.util.ArrayList;
import java.util.List;

/**
 * Variant 0 passes a loaded list to the fragment. Any other variant clears it with an empty list.
 */
public final class ListUpdateHandler implements Callback {
    public final int variant;
    public final ClassFragmentHolder holder;

    public ListUpdateHandler(ClassFragmentHolder classFragmentHolder,
                             int i) {
        this.variant = i;
        this.holder = classFragmentHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                List list = (List) obj;
                TestTimesTarget fragment = holder.fragment;
                // A null list fails here rather than reaching setTestTimes.
                NullChecks.requireNonNull(list);
                fragment.setTestTimes(list);
                return Unit.INSTANCE;
            }
            default: {
                holder.fragment.setTestTimes(new ArrayList<>());
                return Unit.INSTANCE;
            }
        }
    }
}
