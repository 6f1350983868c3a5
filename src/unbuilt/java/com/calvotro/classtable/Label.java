/*
 * Runtime-retained annotation carrying a single optional string value.
 */
package com.calvotro.classtable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
    String value() default "";
}
