// Stands in for Realm Java's io.realm.RealmList (in-memory, for running on the JVM under
// Robolectric): a plain ArrayList. A stored object's RealmList fields hold stored objects; the copy
// made by Realm.copyToRealm is a new list, so the caller's list is never changed.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        Collections.addAll(this, objects);
    }
}
