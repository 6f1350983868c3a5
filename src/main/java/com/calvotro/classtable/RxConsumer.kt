package com.calvotro.classtable

import io.reactivex.functions.Consumer

/**
 * An Rx consumer that hands each value to [callback]; [kind] only tells the call sites apart.
 */
class RxConsumer(val kind: Int, val callback: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // The callback's return value is dropped.
        callback(value)
    }
}
