/*
 * Walks a CompactArrayMap's keys (kind 0) or values (kind 1), or a CompactArraySet's elements
 * (kind 2), by position, and supports removal. The size is captured at construction and lowered by
 * each remove, and hasNext compares against that copy rather than the collection itself.
 */
package com.calvotro.classtable;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionIterator implements Iterator, MappedMarker {
    public boolean canRemove;
    public int index;
    public int kind;
    public int size;
    public Object source;

    public CollectionIterator(int size) {
        this.size = size;
    }

    public CollectionIterator(CompactArrayMap map, int i) {
        this(map.size);
        this.kind = i;
        // Both branches store the map. The kind field set above is all that decides keys or values
        // in next and remove.
        switch (i) {
            default:
                this.source = map;
                return;
            case 1:
                this.source = map;
                return;
        }
    }

    public CollectionIterator(CompactArraySet set) {
        this(set.size);
        this.kind = 2;
        this.source = set;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object element;
        int position = this.index;
        switch (kind) {
            case 0:
                element = ((CompactArrayMap) this.source).keyAt(position);
                break;
            case 1:
                element = ((CompactArrayMap) this.source).valueAt(position);
                break;
            default:
                // Sets are read straight from their backing array by position.
                element = ((CompactArraySet) this.source).array[position];
                break;
        }
        this.index++;
        this.canRemove = true;
        return element;
    }

    @Override
    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException("Call next() before removing an element.");
        }
        // Moving the index back first makes it point at the element just returned, which the
        // following element then shifts into. For example, after next returned position 2 the
        // index is 3; remove drops position 2 and sets the index to 2, so the next call returns
        // the shifted element.
        this.index--;
        switch (kind) {
            case 0:
                ((CompactArrayMap) this.source).removeAt(this.index);
                break;
            case 1:
                ((CompactArrayMap) this.source).removeAt(this.index);
                break;
            default:
                ((CompactArraySet) this.source).removeAt(this.index);
                break;
        }
        this.size--;
        // Cleared so that a second remove without a next in between throws IllegalStateException.
        this.canRemove = false;
    }
}
