/*
 * Runs the worker on its dispatcher through Analytics.withContext and turns the outcome into a
 * WorkerResult. It then hands that result and the worker to a WorkTransactionTask, which runs
 * inside a work database transaction.
 */
package com.calvotro.classtable

import java.util.concurrent.CancellationException

class WorkerWrapperRunLambda(
    private val worker: Worker
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        var result: WorkerResult
        try {
            val dispatcher = worker.dispatcher

            val execution = WorkerExecutionLambda(worker)
            val res: Any? = Analytics.withContext(dispatcher, execution)

            result = res as WorkerResult
        } catch (e: WorkerException) {
            // Only unexpected throwables are logged. A WorkerException keeps its reason, while
            // cancellation becomes a plain failure.
            result = WorkerResultError(e.reason)
        } catch (e: CancellationException) {
            result = WorkerResultFailure()
        } catch (e: Throwable) {
            Logger2.get().error(WorkerTag.TAG, "Unexpected error in WorkerWrapper", e)
            result = WorkerResultFailure()
        }

        // Handle the result inside a database transaction
        val action = WorkTransactionTask(0, result, worker)
        return worker.workDatabase.runInTransaction(action)
    }
}
