// Stands in for Realm Java's io.realm.exceptions.RealmPrimaryKeyConstraintException (in-memory, for
// running on the JVM under Robolectric): thrown when copyToRealm meets a primary key value that is
// already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
