/*
 * Cancel handler that, when invoked, cancels a continuation using its job's cancellation
 * exception; the cause passed in is not used.
 */
package com.calvotro.classtable

private class CancelOnCompletion(
    private val continuation: CancellableContinuationImpl<*>
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        continuation.cancelContinuation()
    }

    private fun CancellableContinuationImpl<*>.cancelContinuation() {
        val cancellationException = job.getCancellationException()
        // If the continuation can be claimed and its dispatched delegate accepts the cancellation,
        // nothing else is done. Otherwise it is cancelled directly and, if it still cannot be
        // claimed, detached.
        if (claimContinuation() &&
            (delegate as DispatchedContinuation<*>).cancelCompletedContinuation(cancellationException)
        )
            return
        cancel(cancellationException)
        if (!claimContinuation()) {
            detachChildIfNonResusable()
        }
    }
}
