package com.calvotro.classtable

import io.reactivex.functions.Function

/**
 * An Rx mapping step that hands each value to [callback] and passes on its result ([kind] only
 * tells the call sites apart).
 */
class BiFunctionWrapper<T, R>(
    @JvmField val kind: Int,
    @JvmField val callback: (Any?) -> Any?
) : Function<T, R> {
    /**
     * Unchecked cast: a callback returning the wrong type fails only where the R value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T & Any): R = callback(t) as R
}
