/*
 * Stores the int that ValueLoader.load gives for the request into result, then cancels future.
 */
package com.calvotro.classtable

import java.util.concurrent.atomic.AtomicInteger

suspend fun intResultCoroutine(source: ValueSource, request: ValueRequest, result: AtomicInteger, future: CancellableFuture) {
    result.set(ValueLoader.load(source, request))
    future.cancel(true)
}
