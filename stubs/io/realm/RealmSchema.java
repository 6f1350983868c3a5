// Stands in for Realm Java's io.realm.RealmSchema (in-memory, for running on the JVM under
// Robolectric). It knows the classes its store has held or been queried for, and every RealmObject
// class instantiated so far in this JVM (real Realm knows all model classes from its generated
// module; this stand-in has no such list).
package io.realm;

public class RealmSchema {
    private final Realm.Store store;

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    /** The schema of the class with this simple name, or null if no such class is known. */
    public RealmObjectSchema get(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        for (Class<?> c : store.classes()) {
            if (c.getSimpleName().equals(className)) {
                return new RealmObjectSchema(c);
            }
        }
        for (Class<?> c : RealmObject.SEEN) {
            if (c.getSimpleName().equals(className)) {
                return new RealmObjectSchema(c);
            }
        }
        return null;
    }
}
