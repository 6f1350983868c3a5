/*
 * Suspend block returning Worker.runWorker(worker), ignoring the scope it receives.
 */
package com.calvotro.classtable

class WorkerExecutionLambda(
    private val worker: Worker
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return Worker.runWorker(worker)
    }
}
