/*
 * Interface describing a class: its names, type parameters, value flag and instance test.
 */
package com.calvotro.classtable;

import java.util.List;

public interface ClassInfo extends Named, Reflective, Typed {
    String getQualifiedName();
    String getSimpleName();

    List getTypeParameters();
    boolean isInstance(Object obj);
    boolean isValue();
}
