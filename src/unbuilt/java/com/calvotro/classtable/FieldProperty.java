/*
 * Property backed by a getter, where get calls the getter with the given receiver. One constructor
 * casts named to JavaClassHolder for its class and passes 1 unless named is a ClassInfo. The other
 * constructor fixes Timestamp and 0.
 */
package com.calvotro.classtable;

import com.google.firebase.Timestamp;

public class FieldProperty extends PropertyBase {
    public FieldProperty(Named named, String str, String str2) {
        super(ReceiverMarker.NO_RECEIVER, ((JavaClassHolder) named).getJClass(), str, str2, !(named instanceof ClassInfo) ? 1 : 0);
    }

    @Override
    public Object get(Object obj) {
        return getGetter().call(obj);
    }

    public FieldProperty(String str, String str2) {
        super(ReceiverMarker.NO_RECEIVER, Timestamp.class, str, str2, 0);
    }
}
