package com.calvotro.classtable.extension.realm

import com.calvotro.classtable.RealmInstance
import com.calvotro.classtable.RealmModel

/**
 * Uses the config registered for this model class, or the default Realm if none is registered.
 */
fun RealmModel.realmFor(): RealmInstance {
    var result: RealmInstance
    RealmConfigStore.configFor(this::class.java)
        ?.apply {
            result = RealmInstance.getInstance(this)
        }
        ?:run {
            result = RealmInstance.getDefaultInstance()
        }
    return result
}
