package com.calvotro.classtable;

import java.util.Objects;

/**
 * The pool is static, so every holder shares one instance.
 */
public class ArrayPoolHolder extends ClearableBase {
    public static final ArrayPool pool = new ArrayPool(12);
    public final ItemBuffer buffer = new ItemBuffer();

    @Override
    public final void clear() {
        ItemBuffer buffer = this.buffer;
        int size = buffer.size;
        // A non-empty buffer never reaches the loop below, because this branch always throws.
        if (size > 0) {
            Object first = buffer.items[0];
            Objects.requireNonNull(first);
            // Any stored entry fails the cast, so a non-empty buffer throws here.
            throw new ClassCastException();
        }
        Object[] items = buffer.items;
        for (int i = 0; i < size; i++) {
            items[i] = null;
        }
        buffer.size = 0;
    }
}
