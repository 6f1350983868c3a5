/*
 * A Serializable ValueHolder whose value is always null. Kind 1 prints as "null", while any other
 * kind, including the shared EMPTY instance of kind 0, uses Object's default toString.
 */
package com.calvotro.classtable;

import java.io.Serializable;

public final class NullMarker implements Serializable, ValueHolder {
    public static final NullMarker EMPTY = new NullMarker(0);
    public final int kind;

    @Override
    public Object getValue() {
        return null;
    }

    public NullMarker(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1: return "null";
            default: return super.toString();
        }
    }
}
