/*
 * Wraps PrepareObservableQuerySubscribe in a buffered Flowable with a cleanup action, pinned to
 * the shared Realm thread's looper.
 */
package com.calvotro.classtable.extension.realm

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.Callable

class PrepareObservableQueryCallable<V>: Callable<Any?> {
    override fun call(): Flowable<*> {
        // Runs on the shared Realm thread's looper, started on first use as queryAsync does.
        val looper = backgroundThread.apply { synchronized(this) { if (!isAlive) start() } }.looper
        // doFinally runs after completion, error or cancel; unsubscribeOn moves cancellation onto
        // the same looper as the subscription.
        return Flowable.create(
            PrepareObservableQuerySubscribe<Any>(),
            BackpressureStrategy.BUFFER)
            .doFinally(PrepareObservableQueryDoFinally())
            .unsubscribeOn(AndroidSchedulers.from(looper))
            .subscribeOn(AndroidSchedulers.from(looper))
    }
}
