/*
 * Runs one of four actions chosen by branch, casting first and second to the types that branch
 * expects, and always returns Unit. Mismatched arguments throw ClassCastException. The branches
 * finish a queued task, close a presentation, apply queued group removals, or cancel work by UUID.
 */
package com.calvotro.classtable

import android.content.Context
import android.hardware.SensorManager
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import java.util.UUID

class ActionRunnable(val branch: Int, val first: Any, val second: Any)
    : ProviderFunction(0)
    , Initializer {

    override fun invoke(): Any {
        when (branch) {
            0 -> {
                val it = first as TaskHolder
                val runnable = second as Task
                // Runs under the manager's lock. drain runs only when this call actually removed
                // the task and left the set empty, so a repeated call for the same task does
                // nothing.
                synchronized(it.manager.lock) {
                    if ((it.manager.tasks.remove(runnable) && it.manager.tasks.isEmpty())) {
                        it.manager.drain()
                    }
                }
                return Unit
            }
            1 -> {

                val onClose = first as () -> Unit
                val item = second as CSPresentationItemModel

                // The close callback runs first; after it, every animator is ended, every sensor
                // listener is unregistered, and both lists are emptied.
                onClose()
                ClassTableConfig.trackEvent(item.presentationName, "close")
                ClassTableConfig.animators.apply {
                    forEach { it.end() }
                    clear()
                }

                (ClassTableConfig.appContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager).run {
                    ClassTableConfig.sensorListeners.apply {
                        forEach {
                            unregisterListener(it)
                        }
                        clear()
                    }
                }

                return Unit
            }
            2 -> {
                val it = first as CSPresentationItemModel
                // A null removal queue is skipped; otherwise each group in it is appended before
                // the helper is applied.
                it.remove_groups_in_queue?.iterator()?.let {
                    while (it.hasNext()) {
                        ClassTableConfig.groups.add(it.next())
                    }
                }

                PresentationHelper.applyTo(second as PresentationHelper, it)
                return Unit
            }
            else -> {
                val it = first as WorkManagerImpl
                val uuid = second as UUID
                // The cancellation runs as one database transaction, and cancelWorkers is called
                // only after it returns.
                it.workDatabase.runInTransaction(CancelWorkRunnable(4, it, uuid))
                WorkerUtils.cancelWorkers(it.processor, it.workDatabase, it.schedulers)
                return Unit
            }

        }
    }
}
