package com.calvotro.classtable

import io.realm.Realm
import io.realm.RealmModel

/**
 * A write-transaction body over [items]: kind 1 stores them, replacing stored objects with the
 * same key.
 */
class ListAction(val kind: Int, val items: List<RealmModel>) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        // Must run inside a Realm write transaction, or Realm throws.
        realm.copyToRealmOrUpdate(items)
    }
}
