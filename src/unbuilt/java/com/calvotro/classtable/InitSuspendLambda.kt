/*
 * Suspend block that runs holder.collect with DefaultCollector.INSTANCE, ignoring its scope.
 */
package com.calvotro.classtable

class InitSuspendLambda(
    private val holder: RetryCollector
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        holder.collect(DefaultCollector.INSTANCE)
    }
}
