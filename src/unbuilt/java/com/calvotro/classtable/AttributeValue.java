/*
 * Reads one custom attribute from an XML element into a typed holder and stores it under its name.
 * parseAttributes takes the name and a single value from the styled attributes and tags the value
 * with a type code. setValue then routes the value into the field that matches that code. The copy
 * constructor reuses another holder's type code for a new value.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class AttributeValue {
    public int colorValue;
    public float floatValue;
    public boolean flag;
    public String stringValue;
    public boolean boolValue;

    /**
     * Type code set by parseAttributes: 1 integer, 2 float, 3 and 4 colors, 5 string, 6 boolean, 7
     * dimension, 8 reference. setValue reads it only through RxUtils.ordinalOf.
     */
    public int type;
    public int intValue;

    public AttributeValue() {
    }

    /**
     * Each call adds at most one entry. If several value attributes appear, the last one read
     * wins, and nothing is stored unless both a name and a value were found. The TypedArray is
     * recycled before returning.
     */
    public static void parseAttributes(Context context, XmlResourceParser xmlResourceParser, HashMap hashMap) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), Styleables.CUSTOM_ATTRIBUTE);
        int indexCount = obtainStyledAttributes.getIndexCount();
        String name = null;
        Object value = null;
        int valueType = 0;
        boolean customFlag = false;
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 0) {
                name = obtainStyledAttributes.getString(index);
                if (name != null && name.length() > 0) {
                    // Capitalizes the first letter, so textColor becomes TextColor; an empty name
                    // is kept as is.
                    name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                }
            } else if (index == 10) {
                name = obtainStyledAttributes.getString(index);
                // The flag marks names taken from index 10, and these names are kept without
                // capitalizing.
                customFlag = true;
            } else if (index == 1) {
                value = obtainStyledAttributes.getBoolean(index, false);
                valueType = 6;
            } else if (index == 3) {
                value = obtainStyledAttributes.getColor(index, 0);
                valueType = 3;
            } else if (index == 2) {
                value = obtainStyledAttributes.getColor(index, 0);
                valueType = 4;
            } else if (index == 7) {
                // The dimension already read is scaled again as dip, so at a display density of 2
                // a 10-pixel value becomes 20.
                value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, obtainStyledAttributes.getDimension(index, 0.0f),
                        context.getResources().getDisplayMetrics());
                valueType = 7;
            } else if (index == 4) {
                value = obtainStyledAttributes.getDimension(index, 0.0f);
                valueType = 7;
            } else if (index == 5) {
                value = obtainStyledAttributes.getFloat(index, Float.NaN);
                valueType = 2;
            } else if (index == 6) {
                value = obtainStyledAttributes.getInteger(index, -1);
                valueType = 1;
            } else if (index == 9) {
                value = obtainStyledAttributes.getString(index);
                valueType = 5;
            } else if (index == 8) {
                int resourceId = obtainStyledAttributes.getResourceId(index, -1);
                if (resourceId == -1) {
                    // Accepts a plain integer when the attribute holds no resource reference, and
                    // gives -1 when neither is present.
                    resourceId = obtainStyledAttributes.getInt(index, -1);
                }
                value = resourceId;
                valueType = 8;
            }
        }
        if (name != null && value != null) {
            AttributeValue attributeValue = new AttributeValue();
            attributeValue.type = valueType;
            attributeValue.flag = customFlag;
            attributeValue.setValue(value);
            hashMap.put(name, attributeValue);
        }
        obtainStyledAttributes.recycle();
    }

    public AttributeValue(AttributeValue attributeValue, Object obj) {
        // The copy carries only the type code: flag is reset and the value comes from obj. obj
        // must match that type, or the cast in setValue throws ClassCastException.
        this.flag = false;
        this.type = attributeValue.type;
        setValue(obj);
    }

    public final void setValue(Object obj) {
        switch (RxUtils.ordinalOf(this.type)) {
            case 0:
            case 7:
                this.intValue = (Integer) obj;
                break;
            case 1:
                this.floatValue = (Float) obj;
                break;
            case 2:
            case 3:
                this.colorValue = (Integer) obj;
                break;
            case 4:
                this.stringValue = (String) obj;
                break;
            case 5:
                this.boolValue = (Boolean) obj;
                break;
            case 6:
                this.floatValue = (Float) obj;
                break;
            default:
                break;
        }
    }
}
