package com.calvotro.classtable.extension.realm

import android.os.Looper
import com.calvotro.classtable.ArrayIterators
import com.calvotro.classtable.Callback
import com.calvotro.classtable.RealmSingleOnSubscribe
import com.calvotro.classtable.SortOrder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.RealmObject

/**
 * Shortcut for queryAsync that sorts by one field in ascending order.
 */
fun RealmObject.queryAscendingAsync(fieldName: String,
                                           callback: Callback) =
    queryAsync(ArrayIterators.asList(fieldName),
               ArrayIterators.asList(SortOrder.ASCENDING),
               callback)

fun RealmObject.queryAsync(fieldNames: List<String>,
                                  sortOrders: List<SortOrder>,
                                  callback: Callback): Single<*> {
    val clazz = this::class.java
    backgroundThread
        .apply {
            // A Thread can be started only once, and a second start throws
            // IllegalThreadStateException.
            if (!isAlive) {
                start()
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
            Single.create(RealmSingleOnSubscribe(clazz, callback, fieldNames, sortOrders, looper))
                .subscribeOn(AndroidSchedulers.from(looper))
                .unsubscribeOn(AndroidSchedulers.from(looper))
        }
}
