// Stands in for Realm Java's io.realm.Sort (in-memory, for running on the JVM under Robolectric).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
