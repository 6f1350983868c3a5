/*
 * Returns a typeface derived from the given one with an explicit numeric weight and italic flag,
 * using the platform Typeface.create overload.
 */
package com.calvotro.classtable;

import android.graphics.Typeface;

public abstract class TypefaceStyler {
    public static Typeface applyStyle(Typeface typeface, int weight, boolean italic) {
        return Typeface.create(typeface, weight, italic);
    }
}
