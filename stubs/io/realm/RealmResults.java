// Stands in for Realm Java's io.realm.RealmResults (in-memory, for running on the JVM under
// Robolectric): a read-only List of the stored (managed) objects a query matched, in query order.
// Unlike Realm's live results it is a snapshot taken by findAll, except that its own delete
// methods also remove the deleted objects from it.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public class RealmResults<E> extends AbstractList<E> implements RandomAccess {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every object in these results; needs a write transaction. True if any was deleted. */
    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        int deleted = realm.store.delete(rows);
        rows.clear();
        return deleted > 0;
    }

    public boolean deleteFirstFromRealm() {
        realm.checkWrite();
        if (rows.isEmpty()) {
            return false;
        }
        realm.store.delete(Collections.singletonList(rows.remove(0)));
        return true;
    }

    public boolean deleteLastFromRealm() {
        realm.checkWrite();
        if (rows.isEmpty()) {
            return false;
        }
        realm.store.delete(Collections.singletonList(rows.remove(rows.size() - 1)));
        return true;
    }

    /** No listeners are ever registered here, so there is nothing to remove. */
    public void removeAllChangeListeners() {
    }

    /**
     * Always true here, whereas Realm gives false for async results until their query has finished
     * loading.
     */
    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }
}
