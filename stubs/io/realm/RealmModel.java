// Stands in for Realm Java's io.realm.RealmModel (in-memory, for running on the JVM under
// Robolectric): the marker interface of every class a Realm can store.
package io.realm;

public interface RealmModel {
}
