package com.calvotro.classtable

import io.realm.Realm
import io.realm.RealmModel

/**
 * A write-transaction body over [items]: kind 2 stores them, replacing stored objects with the
 * same key.
 */
class CollectionAction(val kind: Int, val items: Collection<RealmModel>) : (Realm) -> Unit {
    /**
     * Runs inside the caller's transaction. copyToRealmOrUpdate needs a primary key on each item's
     * class.
     */
    override fun invoke(realm: Realm) {
        realm.copyToRealmOrUpdate(items)
    }
}
