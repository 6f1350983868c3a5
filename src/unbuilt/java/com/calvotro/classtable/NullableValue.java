/*
 * Wraps a possibly null value; equals compares the two wrapped values through RA.e, and the hash
 * is the value's own hash, or 0 for null.
 */
package com.calvotro.classtable;

public final class NullableValue {
    public static final EmptyMarker ABSENT = new EmptyMarker();
    public final Object value;

    public NullableValue(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof NullableValue)) {
            return false;
        }

        NullableValue that = (NullableValue) other;
        Object value = this.value;
        return RA.e(value, that.value);
    }


    @Override
    public final int hashCode() {
        Object value = this.value;
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public final String toString() {
        Object value = this.value;
        // A Printable value prints as its own string; anything else, null included, prints as
        // Value(...), for example Value(null).
        return value instanceof Printable ? ((Printable) value).toString() : "Value(" + this.value + ')';
    }
}
