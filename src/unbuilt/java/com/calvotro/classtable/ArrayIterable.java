/*
 * Presents arrays, lazily supplied iterators or other iterables as an Iterable, choosing how to
 * read the stored object by kind: 0 means an Object array, 1 to 8 a primitive array, 9 a Provider,
 * and any other value an IterableSource. iterator casts the stored object on every call, so a kind
 * that does not match its type throws ClassCastException.
 */
package com.calvotro.classtable;

import java.util.Iterator;

public final class ArrayIterable implements Iterable, KMappedMarker {
    public final int kind;
    public final Object $this_iterator;

    public ArrayIterable(Object source, int kind) {
        this.kind = kind;
        this.$this_iterator = source;
    }

    /**
     * Fixes kind to 9, so each iterator call invokes the provider again and wraps what it returns,
     * giving a fresh iterator every time.
     */
    public ArrayIterable(Provider provider) {
        this.kind = 9;
        this.$this_iterator = (Function0) provider;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ArrayIterators.iterate(((Object[])this.$this_iterator));
            case 1:
                Intrinsics.checkNotNullParameter(((byte[])this.$this_iterator), "array");
                return new PrimitiveArrayIterator(((byte[])this.$this_iterator));
            case 2:
                Intrinsics.checkNotNullParameter(((short[])this.$this_iterator), "array");
                return new PrimitiveArrayIterator(((short[])this.$this_iterator));
            case 3:
                Intrinsics.checkNotNullParameter(((int[])this.$this_iterator), "array");
                // Int arrays use IntArrayIterator, while the other primitive kinds share
                // PrimitiveArrayIterator.
                return new IntArrayIterator(((int[])this.$this_iterator));
            case 4:
                Intrinsics.checkNotNullParameter(((long[])this.$this_iterator), "array");
                return new PrimitiveArrayIterator(((long[])this.$this_iterator));
            case 5:
                Intrinsics.checkNotNullParameter(((float[])this.$this_iterator), "array");
                return new PrimitiveArrayIterator(((float[])this.$this_iterator));
            case 6:
                Intrinsics.checkNotNullParameter(((double[])this.$this_iterator), "array");
                return new PrimitiveArrayIterator(((double[])this.$this_iterator));
            case 7:
                Intrinsics.checkNotNullParameter(((boolean[])this.$this_iterator), "array");
                return new PrimitiveArrayIterator(((boolean[])this.$this_iterator));
            case 8:
                Intrinsics.checkNotNullParameter(((char[])this.$this_iterator), "array");
                return new PrimitiveArrayIterator(((char[])this.$this_iterator));
            case 9:
                return new IteratorWrapper(((Iterator)((Provider)this.$this_iterator).invoke()));
            default:
                return ((IterableSource)this.$this_iterator).iterator();
        }
    }
}
