/*
 * Suspend block that forwards its channel scope to request.collectTo.
 */
package com.calvotro.classtable

class TableSyncLambda(
    private val request: TableRequest<*>
) : suspend (ChannelScope) -> Unit {

    override suspend fun invoke(scope: ChannelScope): Unit {
        request.collectTo(scope)
    }
}
