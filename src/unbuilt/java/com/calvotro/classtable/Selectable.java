/*
 * Exposes an item's status and whether it is enabled.
 */
package com.calvotro.classtable;

public interface Selectable {
    Status getState();
    boolean isEnabled();
}
