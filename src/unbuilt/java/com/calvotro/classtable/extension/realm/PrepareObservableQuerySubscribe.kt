/*
 * Flowable source for the observable query; its config lookup with null gets null back from
 * RealmConfigStore.
 */
package com.calvotro.classtable.extension.realm

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class PrepareObservableQuerySubscribe<T>: FlowableOnSubscribe<T> {
    override fun subscribe(it: FlowableEmitter<T>) {
        RealmConfigStore.configFor(null)
        throw NullPointerException()
    }
}
