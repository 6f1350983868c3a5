package com.calvotro.classtable

import io.realm.Realm
import io.realm.RealmModel

/**
 * A transaction body that stores every object of [list] over the stored one with the same key
 * (kind 0: class tables, 1: exams).
 */
class ClassTableUpdater(
    @JvmField val kind: Int,
    @JvmField val list: List<RealmModel>
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.copyToRealmOrUpdate(list)
    }
}
