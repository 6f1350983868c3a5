/*
 * Holds a set of pins and an optional cleaner, with equality and hashing based on both. EMPTY has
 * no pins and no cleaner, and check passes only when the set is empty.
 */
package com.calvotro.classtable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class CertificatePinner {
    public static final CertificatePinner EMPTY;
    public final Set pins;
    public final CertificateCleaner cleaner;

    static {
        CertificatePinner certificatePinner = new CertificatePinner(CollectionUtils.toSet(new ArrayList()), null);
        EMPTY = certificatePinner;
    }

    public CertificatePinner(Set set, CertificateCleaner certificateCleaner) {
        this.pins = set;
        this.cleaner = certificateCleaner;
    }

    public final void check(String hostname, Initializer initializer) {
        Iterator iterator = this.pins.iterator();
        // any configured pin makes the check fail
        if (iterator.hasNext()) {
            iterator.next().getClass();
            throw new ClassCastException();
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof CertificatePinner) {
            CertificatePinner otherPinner = (CertificatePinner) other;
            // areEqual counts two null cleaners as equal, so pinners with the same pins and no
            // cleaner compare equal.
            if (Intrinsics.areEqual(otherPinner.pins, this.pins) && Intrinsics.areEqual(otherPinner.cleaner, this.cleaner)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For EMPTY, with an empty set (hash 0) and no cleaner, this gives (0 + 1517) * 41 + 0 =
        // 62197; a null cleaner adds 0, in line with equals.
        int n = (this.pins.hashCode() + 1517) * 41;
        CertificateCleaner certificateCleaner = this.cleaner;
        return n + (certificateCleaner != null ? certificateCleaner.hashCode() : 0);
    }
}
