package com.calvotro.classtable

import kotlinx.coroutines.yield

/**
 * A class that propagates results down to the channel.
 */
class IndexedFlowCollector(private val flow: BufferedChannel<Any?>, private val index: Int) : FlowCollector<Any?> {
    /**
     * Tags each value with its flow index, then yields so other collectors get a turn.
     */
    override suspend fun emit(value: Any?) {
        flow.send(IndexedValue(index, value))
        yield()
    }
}
