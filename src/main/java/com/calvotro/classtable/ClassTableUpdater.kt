package com.calvotro.classtable

import io.realm.Realm
import io.realm.RealmModel

/**
 * A transaction body writing back loaded objects changed in memory: kind 0 class tables (new
 * display order), kind 1 exams (unpinned).
 */
class ClassTableUpdater(private val kind: Int, private val items: List<RealmModel>) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        // Objects whose primary key is already stored are updated in place; the rest are inserted.
        realm.copyToRealmOrUpdate(items)
    }
}
