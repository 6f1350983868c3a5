package com.calvotro.classtable

import com.calvotro.classtable.extension.realm.RealmConfigStore
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.Sort

/**
 * Runs the query on the subscribing thread: the objects of [clazz] that [query] keeps, sorted by
 * [fieldNames] in [sortOrders] when both are given. Detached copies are emitted after the Realm
 * is closed.
 */
class RealmSingleOnSubscribe<T : RealmModel>(
    private val clazz: Class<T>,
    private val query: ((RealmQuery<T>) -> Unit)?,
    private val fieldNames: List<String>?,
    private val sortOrders: List<Sort>?
) : SingleOnSubscribe<List<T>> {

    override fun subscribe(emitter: SingleEmitter<List<T>>) {
        val config = RealmConfigStore.configFor(clazz)
        // Without a stored config for the class, the default Realm is used; use closes the
        // instance even if the query throws.
        val copies = (if (config != null) Realm.getInstance(config) else Realm.getDefaultInstance()).use { realm ->
            val realmQuery = realm.where(clazz)
            // The query callback adds its conditions to realmQuery in place, so no result is read
            // back from it.
            query?.invoke(realmQuery)
            // Sorting needs both lists; each field takes the order at the same index, and if
            // either list is null the results stay unsorted.
            if (fieldNames != null && sortOrders != null) {
                realmQuery.sort(fieldNames.toTypedArray(), sortOrders.toTypedArray())
            }
            // Copies are taken before the Realm closes, because managed results can't be read once
            // it is closed.
            realm.copyFromRealm(realmQuery.findAll())
        }
        // Emitted after the close; a throw earlier in the method reaches the subscriber as an
        // error through Single.create.
        emitter.onSuccess(copies)
    }
}
