package com.calvotro.classtable

import io.realm.Realm
import io.realm.RealmModel

/**
 * Stores a restored collection inside a transaction, replacing objects with the same key:
 * kind 0 the exams, 1 the class tables (with their courses, classes and times).
 */
class CollectionTransaction(private val kind: Int, private val items: Collection<RealmModel>) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        // Restored objects overwrite stored ones with the same key, and stored objects missing
        // from items are left as they are.
        realm.copyToRealmOrUpdate(items)
    }
}
