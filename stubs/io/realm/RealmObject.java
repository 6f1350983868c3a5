// Stands in for Realm Java's io.realm.RealmObject (in-memory, for running on the JVM under
// Robolectric). A stored ("managed") object is the instance a Realm store holds; it stays valid
// until it is deleted. Unmanaged objects are always valid.
package io.realm;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RealmObject implements RealmModel {
    /** Every RealmObject class instantiated so far; RealmSchema looks classes up here. */
    static final Set<Class<?>> SEEN = ConcurrentHashMap.newKeySet();

    public RealmObject() {
        SEEN.add(getClass());
    }

    /** False only for a managed object that has been deleted (or for null). */
    public static boolean isValid(RealmModel object) {
        if (object == null) {
            return false;
        }
        return Realm.Store.stateAnywhere(object) != Boolean.FALSE;
    }

    public final boolean isValid() {
        return isValid(this);
    }

    /** Deletes this managed object; needs a write transaction on its Realm. */
    public final void deleteFromRealm() {
        Realm.Store store = Realm.Store.owner(this);
        if (store == null) {
            if (Realm.Store.stateAnywhere(this) == Boolean.FALSE) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            }
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.checkWriter();
        store.delete(Collections.singletonList(this));
    }
}
