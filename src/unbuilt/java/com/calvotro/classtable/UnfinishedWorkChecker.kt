package com.calvotro.classtable

/**
 * Logs the failure, waits for a delay that grows with the attempt count, and always returns true.
 */
suspend fun UnfinishedWorkChecker.check(t: Throwable?, runAttemptCount: Long): Boolean {
    Logger.get().error(TAG, "Cannot check for unfinished work", t)
    // Wait longer with each attempt, up to the maximum delay.
    val millis = Math.min(runAttemptCount * 30000, MAX_BACKOFF_MILLIS)
    delayFor(millis)
    return true
}
