// Stands in for Realm Java's io.realm.annotations.PrimaryKey (in-memory, for running on the JVM
// under Robolectric): marks the field whose value is unique within its class's table.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
