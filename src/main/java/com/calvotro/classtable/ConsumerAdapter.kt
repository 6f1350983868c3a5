package com.calvotro.classtable

import io.reactivex.functions.Consumer

/**
 * An Rx [Consumer] handing each value (or error) to [function]; [kind] only tells the uses apart.
 */
class ConsumerAdapter(@JvmField val kind: Int, @JvmField val function: Function1<Any?, Any?>) : Consumer<Any?> {
    /**
     * The function's result is dropped, since a Consumer returns nothing.
     */
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
