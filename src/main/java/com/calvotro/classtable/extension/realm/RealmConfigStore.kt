package com.calvotro.classtable.extension.realm

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel

/**
 * The Realm configuration a model class is stored with. The app registers none, so every model
 * class lives in the default Realm.
 */
class RealmConfigStore {
    companion object {
        fun configFor(modelClass: Class<*>): RealmConfiguration? = null
    }
}

/**
 * Uses the config registered for this model class, or the default Realm if none is registered.
 */
fun RealmModel.realmFor(): Realm {
    var result: Realm
    RealmConfigStore.configFor(this::class.java)
        ?.apply {
            result = Realm.getInstance(this)
        }
        ?:run {
            result = Realm.getDefaultInstance()
        }
    return result
}
