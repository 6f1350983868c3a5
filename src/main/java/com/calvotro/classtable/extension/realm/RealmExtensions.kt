package com.calvotro.classtable.extension.realm

import com.calvotro.classtable.ViewActionHandler
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery

/**
 * Runs [action] in a write transaction on [realm] (inside the one already open, if any), then
 * closes [realm].
 */
fun executeTransaction(realm: Realm, action: (Realm) -> Unit) {
    // use closes the Realm even when action throws, so the instance passed in cannot be used after
    // this returns.
    realm.use {
        // Realm refuses a nested transaction, so a call inside an open one runs directly in it and
        // that one's owner commits it.
        if (it.isInTransaction) action(it) else it.executeTransaction { r -> action(r) }
    }
}

/**
 * Detached copies of every stored object of this object's class.
 */
fun <T : RealmModel> T.findAll(): ArrayList<T> = realmFor().use { realm ->
    ArrayList(realm.copyFromRealm(realm.where(javaClass).findAll()))
}

/**
 * A detached copy of the first stored object of this class that [query] matches, or null.
 */
fun <T : RealmModel> T.queryFirst(query: (RealmQuery<T>) -> Unit): T? = realmFor().use { realm ->
    realm.where(javaClass).also(query).findFirst()?.let { realm.copyFromRealm(it) }
}

/**
 * Stores this object (ViewActionHandler type 17): a class with a primary key replaces the stored
 * object with the same key.
 */
fun <T : RealmModel> T.save() = executeTransaction(realmFor()) { ViewActionHandler(this, 17).invoke(it) }

/**
 * Deletes every stored object of this class that [query] matches.
 */
fun <T : RealmModel> T.deleteAll(query: (RealmQuery<T>) -> Unit) = executeTransaction(realmFor()) { realm ->
    realm.where(javaClass).also(query).findAll().deleteAllFromRealm()
}

/**
 * Whether this object's class asks for its primary key to be filled in on save ([AutoIncrementPK]).
 */
fun RealmModel.needsAutoIncrementKey(): Boolean = javaClass.isAnnotationPresent(AutoIncrementPK::class.java)

/**
 * Whether [field] of [entity] holds no key yet: null or zero.
 */
fun isFieldEmpty(field: java.lang.reflect.Field, entity: Any): Boolean =
    field.get(entity).let { it == null || (it as? Number)?.toLong() == 0L }

/**
 * Whether saving this object replaces the stored one with the same key: its class has a primary key.
 */
fun RealmModel.shouldUpdate(realm: Realm): Boolean = realm.schema.get(javaClass.simpleName)?.hasPrimaryKey() == true
