/*
 * Emits the array's first element not equal to EMPTY, or EMPTY if none.
 */
package com.calvotro.classtable

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun<T: Any> Array<T>.collectFirstValue(collector: FlowCollector<Any>) =
    collector.emit(find { it != EMPTY } ?: EMPTY)
