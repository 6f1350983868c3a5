package com.calvotro.classtable

import io.reactivex.functions.Function

/**
 * An Rx map step that hands each value to [callback]; [kind] only tells the call sites apart.
 */
class RxFunction(val kind: Int, val callback: (Any?) -> Any?) : Function<Any?, Any?> {
    /**
     * RxJava 2 rejects a null result from a map step with a NullPointerException, so the callback
     * must return non-null here.
     */
    override fun apply(value: Any): Any? = callback(value)
}
