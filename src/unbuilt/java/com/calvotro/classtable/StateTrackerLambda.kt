/*
 * Registers a StateListener on the tracker's controller while holding the controller's lock. It
 * then suspends until the channel scope closes and runs an ActionRunnable.
 */
package com.calvotro.classtable

class StateTrackerLambda(
    private val tracker: StateTracker2
) : suspend (ChannelScope) -> Unit {

    override suspend fun invoke(scope: ChannelScope): Unit {
        val listener = StateListener(tracker, scope)
        val controller = tracker.controller

        synchronized(controller.lock) {
            // Only a newly added listener is given the current state. The first listener also
            // triggers readState and startTracking.
            if (controller.listeners.add(listener)) {
                if (controller.listeners.size == 1) {
                    controller.state = controller.readState()
                    Logger2.get().debug(StateTag.TAG, "${controller.javaClass.simpleName}: initial state = ${controller.state}")
                    controller.startTracking()
                }
                listener.onStateChanged(controller.state)
            }
        }

        val action = ActionRunnable(0, tracker, listener)
        // Suspend until the channel is closed, then run the action
        ChannelScopes.awaitClose(scope, action)
    }
}
