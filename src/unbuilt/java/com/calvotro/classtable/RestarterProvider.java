/*
 * Supplies a saved-state Bundle through a() in one of two modes fixed by the constructor. Kind 0
 * wraps an M2 owner and returns an empty Bundle after calling r() on it. Kind 1 starts an empty
 * set, registers itself with bz.c, and returns that set as "classes_to_restore".
 */
package com.calvotro.classtable;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class RestarterProvider implements Az {
    public final int kind;
    public final Object target;

    public RestarterProvider(M2 owner) {
        this.kind = 0;
        this.target = owner;
    }

    public RestarterProvider(Bz bz) {
        this.kind = 1;
        RA.m(bz, "registry");
        this.target = new LinkedHashSet<>();
        bz.c("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle a() {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                ((M2) this.target).r().getClass();
                return bundle;
            default:
                Bundle bundle2 = new Bundle();
                // The set is copied into a new list in insertion order, so later changes to the
                // set leave the returned Bundle unchanged. An empty set yields an empty list.
                bundle2.putStringArrayList("classes_to_restore", new ArrayList<>((LinkedHashSet) this.target));
                return bundle2;
        }
    }
}
