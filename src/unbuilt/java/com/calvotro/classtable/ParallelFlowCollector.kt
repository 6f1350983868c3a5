package com.calvotro.classtable

import java.util.concurrent.atomic.AtomicInteger

/**
 * Collects the flow at `index` into the shared channel and closes the channel
 * once the last of the flows has finished.
 * `index` argument is used to emit flow index to the channel.
 */
class ParallelFlowCollector(
    private val flows: Array<out Flow<Any?>>,
    private val index: Int,
    private val remaining: AtomicInteger,
    private val collector: BufferedChannel<Any?>
) {
    suspend fun collectFlow() {
        try {
            flows[index].collect(IndexedFlowCollector(collector, index))
        } finally {
            // Counting down in finally means failed or cancelled flows still count. Only the last
            // flow to finish closes the channel.
            if (remaining.decrementAndGet() == 0) {
                collector.close()
            }
        }
    }
}
