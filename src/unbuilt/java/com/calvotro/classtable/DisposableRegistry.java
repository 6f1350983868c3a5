/*
 * Holds disposables in an insertion-ordered map. disposeAll disposes each value in insertion order
 * and then clears the map; the clear is skipped if a dispose throws.
 */
package com.calvotro.classtable;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class DisposableRegistry {
    public final LinkedHashMap entries = new LinkedHashMap();

    public final void disposeAll() {
        LinkedHashMap entries = this.entries;
        for (Disposable disposable : (Collection<Disposable>) entries.values()) {
            disposable.dispose();
        }
        entries.clear();
    }
}
