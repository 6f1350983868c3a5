/*
 * Stateless singleton value whose toString reports the Kotlin unit name.
 */
package com.calvotro.classtable;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
