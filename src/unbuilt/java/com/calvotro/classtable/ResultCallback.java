/*
 * Callback that receives an item together with its payload.
 */
package com.calvotro.classtable;

public interface ResultCallback {
    void onResult(Item item, Payload payload);
}
