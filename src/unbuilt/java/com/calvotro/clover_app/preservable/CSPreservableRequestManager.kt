/*
 * Declares a nested lifecycle observer with private handlers marked for start, stop and destroy
 * events; the stop and destroy handlers only write debug log lines tagged CSPR_Manager.
 */
package com.calvotro.clover_app.preservable

import com.calvotro.classtable.LifecycleEvent
import com.calvotro.classtable.LifecycleObserver
import com.calvotro.classtable.OnLifecycleEvent

open class CSPreservableRequestManager {
    
    /**
     * Holds no state, and its private handlers can be reached only through their event
     * annotations, not by direct calls.
     */
    class ApplicationLifecycle : LifecycleObserver {
        @OnLifecycleEvent(LifecycleEvent.Event.ON_START)
        private fun onAppStart() {
            throw NullPointerException()
        }

        @OnLifecycleEvent(LifecycleEvent.Event.ON_STOP)
        private fun onAppStop() {
            Log.d("CSPR_Manager") { "|Lifecycle|onAppStop" }
        }

        @OnLifecycleEvent(LifecycleEvent.Event.ON_DESTROY)
        private fun onAppDestroy() {
            Log.d("CSPR_Manager") { "|Lifecycle|onAppDestroy" }
        }
    }
}
