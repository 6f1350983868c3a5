/*
 * Runs a suspending block and hands its outcome to a FutureCompleter: a value via set, and any
 * throwable other than a cancellation via setException.
 */
package com.calvotro.classtable

import java.util.concurrent.CancellationException

suspend fun WorkScope.guardedCompletion(
    block: suspend WorkScope.() -> Any?,
    completer: FutureCompleter
) {
    try {
        val result = block()
        completer.set(result)
    } catch (e: CancellationException) {
        completer.attemptedSetting = true
        val future = completer.future
        // On cancellation the setting is marked attempted, but the completer's links are cleared
        // only if this call cancelled the delegate.
        if (future != null && future.delegate.cancel(true)) {
            completer.tag = null
            completer.future = null
            completer.cancellationFuture = null
        }
    } catch (e: Throwable) {
        completer.setException(e)
    }
}
