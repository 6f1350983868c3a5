/*
 * Builds a buffered Flowable from PerformFlowableQuerySubscribe with a cleanup action, then
 * subscribes and unsubscribes it on the shared Realm thread.
 */
package com.calvotro.classtable.extension.realm

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.Callable

class PerformFlowableQueryCallable<V>: Callable<Any?> {
    override fun call(): Flowable<*> {
        // Runs on the shared Realm thread's looper, started on first use as queryAsync does.
        val looper = backgroundThread.apply { synchronized(this) { if (!isAlive) start() } }.looper
        // BUFFER queues every emitted item while the downstream lags, instead of dropping items or
        // failing.
        return Flowable.create(
            PerformFlowableQuerySubscribe<Any>(), BackpressureStrategy.BUFFER
        )
            .doFinally(PerformFlowableQueryDoFinally())
            .unsubscribeOn(AndroidSchedulers.from(looper))
            .subscribeOn(AndroidSchedulers.from(looper))
    }
}
