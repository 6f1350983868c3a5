/*
 * Computes a corner size, as a float, from a given bounding rectangle.
 */
package com.calvotro.classtable;

import android.graphics.RectF;

public interface CornerSize {
    float getCornerSize(RectF rectF);
}
