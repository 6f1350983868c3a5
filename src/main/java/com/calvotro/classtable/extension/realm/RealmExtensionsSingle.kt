package com.calvotro.classtable.extension.realm

import android.os.Looper
import com.calvotro.classtable.RealmSingleOnSubscribe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.Sort

/**
 * Shortcut for queryAsync that sorts by one field in ascending order.
 */
fun <T : RealmModel> T.queryAscendingAsync(fieldName: String,
                                           callback: ((RealmQuery<T>) -> Unit)?) =
    queryAsync(listOf(fieldName),
               listOf(Sort.ASCENDING),
               callback)

fun <T : RealmModel> T.queryAsync(fieldNames: List<String>?,
                                  sortOrders: List<Sort>?,
                                  callback: ((RealmQuery<T>) -> Unit)?): Single<List<T>> {
    val clazz = javaClass
    backgroundThread
        .apply {
            // A Thread can be started only once, and a second start throws
            // IllegalThreadStateException, so callers on other threads check and start in turn.
            synchronized(this) {
                if (!isAlive) {
                    start()
                }
            }
        }
    // interrupt the calling thread when it runs its own looper other than the main one
    if (Looper.getMainLooper() != Looper.myLooper()) {
        Looper.myLooper()?.thread?.interrupt()
    }
    // getLooper waits until the thread has prepared its looper. Subscription and disposal both run
    // on that looper, because a Realm instance is confined to the thread that opened it.
    return backgroundThread
        .looper
        .let { looper ->
            Single.create(RealmSingleOnSubscribe(clazz, callback, fieldNames, sortOrders))
                .subscribeOn(AndroidSchedulers.from(looper))
                .unsubscribeOn(AndroidSchedulers.from(looper))
        }
}
