/*
 * Abstract holder of an AtomicReference with hooks to add and remove StateObserver instances.
 */
package com.calvotro.classtable;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ListenerSlot {
    public AtomicReference reference;

    public abstract void addObserver(StateObserver observer);

    public abstract void removeObserver(StateObserver observer);
}
