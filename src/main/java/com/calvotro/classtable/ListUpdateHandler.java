/*
 * Callback that feeds class times to the fragment reached through holder, returning Unit. Variant
 * 0 casts its argument to a list and passes it to setClassTimes. Every other variant ignores the
 * argument and passes a new empty list, which clears the times.
 */
package com.calvotro.classtable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ListUpdateHandler implements Function1 {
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
                ClassListFragment fragment = holder.fragment;
                // A null list fails here rather than reaching setClassTimes.
                Intrinsics.checkNotNull(list);
                fragment.setClassTimes(list);
                return Unit.INSTANCE;
            }
            default: {
                // The argument is never read on this path, so even a null input clears the list.
                holder.fragment.setClassTimes(new ArrayList<>());
                return Unit.INSTANCE;
            }
        }
    }
}
