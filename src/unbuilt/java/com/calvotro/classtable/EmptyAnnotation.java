/*
 * A shared instance standing for a Marker annotation with no members: it reports Marker as its
 * type, equals any Marker, hashes to 0 and prints in the annotation's source form.
 */
package com.calvotro.classtable;

public final class EmptyAnnotation implements Marker {

    public static final EmptyAnnotation INSTANCE = new EmptyAnnotation();

    @Override
    public final Class annotationType() {
        return Marker.class;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Marker;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "@" + Marker.class.getName() + "()";
    }
}
