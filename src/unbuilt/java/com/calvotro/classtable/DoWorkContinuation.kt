package com.calvotro.classtable

import androidx.work.impl.workers.ConstraintTrackingWorker
import kotlinx.coroutines.CoroutineScope

/** Coroutine block that runs this worker's constraint-tracking step. */
fun ConstraintTrackingWorker.runConstraintTracking(): suspend CoroutineScope.() -> Any? = {
    ConstraintTrackingWorker.e(this@runConstraintTracking)
}
