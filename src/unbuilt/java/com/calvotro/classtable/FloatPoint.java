/*
 * Holds fixed x and y coordinates together with mutable start and end indices that begin at zero.
 */
package com.calvotro.classtable;

public final class FloatPoint {
    public final float x;
    public final float y;
    public int startIndex = 0;
    public int endIndex = 0;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
