/*
 * Holds an item buffer whose clear nulls each used slot and resets the size to zero, dropping
 * references while keeping the array for reuse; pool is one static instance shared by all holders.
 */
package com.calvotro.classtable;

public class ArrayPoolHolder extends ClearableBase {
    public static final ArrayPool pool = new ArrayPool(12);
    public final ItemBuffer buffer = new ItemBuffer();

    @Override
    public final void clear() {
        ItemBuffer buffer = this.buffer;
        int size = buffer.size;
        Object[] items = buffer.items;
        for (int i = 0; i < size; i++) {
            items[i] = null;
        }
        buffer.size = 0;
    }
}
