/*
 * Reads motion-related values from a styled attribute set into public fields. A static
 * SparseIntArray maps each styleable index to a case number, and readAttributes visits only the
 * attributes that are present, switching on that case number. Most reads pass the field's current
 * value as the default, so those fields keep it when a value cannot be read.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public final class MotionAttributes {
    /**
     * Maps a styleable index to a handler case from 1 to 10. An index missing from the map returns
     * 0 and falls to the default case, so it is ignored.
     */
    public static final SparseIntArray ATTRIBUTE_INDEX_MAP = new SparseIntArray();
    public int resourceId;
    public float scale;
    public int duration;
    public int type;
    public int curve;
    public int easing;
    public float alpha;
    public float rotation;
    public String name;

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleable.MOTION);
        // getIndexCount counts only the attributes actually set in the XML or style, so the loop
        // never visits unset ones.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            switch (ATTRIBUTE_INDEX_MAP.get(index)) {
                case 1:
                    scale = typedArray.getFloat(index, scale);
                    break;
                case 2:
                    curve = typedArray.getInt(index, curve);
                    break;
                case 3:
                    {
                        if (typedArray.peekValue(index).type == TypedValue.TYPE_STRING) {
                            typedArray.getString(index);
                            break;
                        }
                        String valueName = Analytics.valueNames[typedArray.getInteger(index, 0)];
                        break;
                    }
                case 4:
                    typedArray.getInt(index, 0);
                    break;
                case 5:
                    type = AttrUtils.readReference(typedArray, index, type);
                    break;
                case 6:
                    duration = typedArray.getInteger(index, duration);
                    break;
                case 7:
                    alpha = typedArray.getFloat(index, alpha);
                    break;
                case 8:
                    easing = typedArray.getInteger(index, easing);
                    break;
                case 9:
                    rotation = typedArray.getFloat(index, rotation);
                    break;
                case 10:
                    {
                        // A resource reference sets resourceId directly, with -1 as the fallback
                        // when it cannot be resolved.
                        int valueType = typedArray.peekValue(index).type;
                        if (valueType == TypedValue.TYPE_REFERENCE) {
                            resourceId = typedArray.getResourceId(index, -1);
                            break;
                        }
                        if (valueType == TypedValue.TYPE_STRING) {
                            // indexOf greater than 0 requires a slash after at least one
                            // character. For example, a value like "a/b" is also resolved to
                            // resourceId, while a leading slash or no slash leaves resourceId
                            // unchanged and only name is stored.
                            if ((name = typedArray.getString(index)).indexOf("/") > 0) {
                                resourceId = typedArray.getResourceId(index, -1);
                            }
                            break;
                        }
                        typedArray.getInteger(index, resourceId);
                        break;
                    }
                default:
                    break;
            }
        }
        // recycle hands the TypedArray back to the framework, so it must not be used after this
        // line.
        typedArray.recycle();
    }

    static {
        // The keys are styleable indices 0 to 9 and the values are the case numbers used in
        // readAttributes. For example, index 3 goes to case 1 (scale) and index 6 goes to case 10
        // (resourceId and name).
        ATTRIBUTE_INDEX_MAP.append(3, 1);
        ATTRIBUTE_INDEX_MAP.append(5, 2);
        ATTRIBUTE_INDEX_MAP.append(9, 3);
        ATTRIBUTE_INDEX_MAP.append(2, 4);
        ATTRIBUTE_INDEX_MAP.append(1, 5);
        ATTRIBUTE_INDEX_MAP.append(0, 6);
        ATTRIBUTE_INDEX_MAP.append(4, 7);
        ATTRIBUTE_INDEX_MAP.append(8, 8);
        ATTRIBUTE_INDEX_MAP.append(7, 9);
        ATTRIBUTE_INDEX_MAP.append(6, 10);
    }
}
