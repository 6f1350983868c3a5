/*
 * Forwards each collected item unchanged to the source's downstream through emitItem.
 */
package com.calvotro.classtable

class SuspendCollectLambda(val source: ForwardingCollector) : suspend (CollectedItem) -> Unit {

    override suspend fun invoke(item: CollectedItem) {
        source.downstream.emitItem(item)
    }
}
