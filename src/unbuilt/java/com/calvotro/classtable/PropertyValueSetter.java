/*
 * Extends a readable property with a setter that takes the owning object, the property description
 * and the new value.
 */
package com.calvotro.classtable;

public interface PropertyValueSetter extends ReadableProperty {
    void setValue(Object thisRef, PropertyInfo property, Object value);
}
