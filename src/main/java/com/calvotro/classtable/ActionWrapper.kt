package com.calvotro.classtable

import io.reactivex.functions.Consumer

/**
 * An Rx [Consumer] handing each value (or error) to [function]: 20 restores a backup, 21 its
 * success, 22 its failure, 29 the loaded class tables.
 */
class ActionWrapper(@JvmField val kind: Int, @JvmField val function: Function1<Any?, Any?>) : Consumer<Any?> {
    /**
     * Whatever [function] returns is dropped, since an Rx Consumer returns nothing.
     */
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
