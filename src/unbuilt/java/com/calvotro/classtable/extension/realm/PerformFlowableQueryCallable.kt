package com.calvotro.classtable.extension.realm

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.Callable

/**
 * Each call builds a new flowable with its own subscribe and finally handlers.
 */
class PerformFlowableQueryCallable<V>: Callable<Any?> {
    override fun call(): Flowable<*> {
        // BUFFER queues every emission without bound until the downstream requests it.
        return Flowable.create(
            PerformFlowableQuerySubscribe<Any>(), BackpressureStrategy.BUFFER
        )
            .doFinally(PerformFlowableQueryDoFinally())
            .unsubscribeOn(AndroidSchedulers.from(null))
            .subscribeOn(AndroidSchedulers.from(null))
    }
}
