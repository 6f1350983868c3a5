package com.calvotro.classtable

import androidx.work.impl.workers.ConstraintTrackingWorker

/**
 * Coroutine body that hands [worker] and its arguments to [ConstraintTrackingWorker.d].
 */
suspend fun ConstraintTrackingCoroutine(worker: ConstraintTrackingWorker, params: ConstraintsParams, tracker: TrackerParams, item: Item): Any? =

    ConstraintTrackingWorker.d(worker, params, tracker, item)
