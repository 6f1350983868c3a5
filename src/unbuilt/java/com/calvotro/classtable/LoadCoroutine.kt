/*
 * Suspends while collecting the values observed for item, passing each one to the callback
 * together with item.
 */
package com.calvotro.classtable

suspend inline fun<T> TrackerParams.load(item: T, callback: ResultCallback) {
    observe(item).collect { value ->
        callback.onResult(item, value)
    }
}
