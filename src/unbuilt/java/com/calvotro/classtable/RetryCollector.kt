/*
 * A Flow whose collect either retries its upstream on failure or feeds each upstream item to a
 * transform, depending on which constructor built it. In retry mode, each failure is passed to
 * shouldRetry together with an attempt count; a false answer rethrows the cause, and a null result
 * from catchImpl ends collection normally.
 */
package com.calvotro.classtable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RetryCollector : Flow<Any?> {
    // 0：上游出错时按 action 判断是否重试；1：上游的每一项交给 action 处理
    val mode: Int
    val upstream: Flow<Any?>
    /**
     * Holds either lambda type, and collect casts it back according to mode, so mode and action
     * must always be set by the same constructor.
     */
    val action: Any

    constructor(
        upstream: Flow<Any?>,
        shouldRetry: suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean
    ) {
        mode = 0
        this.upstream = upstream
        action = shouldRetry
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                val shouldRetry = action as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean
                // Counts from 0, so the first failure is checked with 0 and the second with 1,
                // letting shouldRetry cap the number of retries.
                var attempt = 0L

                while (true) {
                    // Each pass calls catchImpl on upstream again with the same collector.
                    val cause = upstream.catchImpl(collector) ?: return
                    if (!shouldRetry(collector, cause, attempt))
                        throw cause
                    attempt++
                }
            }
            else -> upstream.collect(TransformingCollector(collector, action as suspend (Any?) -> Unit))
        }
    }

    constructor(upstream: Flow<Any?>, transform: suspend (Any?) -> Unit) {
        mode = 1
        this.upstream = upstream
        action = transform
    }
}
