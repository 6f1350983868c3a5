package com.calvotro.classtable

/**
 * Suspend block that fills a channel built from the request's settings with everything from
 * source.
 */
class TableFlowCollector<T>(
    private val source: FlowSource<T>,
    private val request: TableRequest<T>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val requested = request.capacity
        // A capacity of -3 falls back to -2 for the produced channel
        val capacity = if (requested == -3) -2 else requested

        val collector = TableSyncLambda(request)
        val channel: Channel<T> = PreferenceUtils.createChannel(capacity, request.onBufferOverflow, 4)
        val context = CommonUtils.newCoroutineContext(scope, request.context)
        val wrapper = FlowCollectorWrapper(context, channel)

        // Start the producer with the collecting block
        wrapper.start(3, wrapper, collector)

        // Runs after start, so the producer is already running when source starts emitting into
        // the wrapper.
        ArrayIterators.emitAll(source, wrapper, true)
    }
}
