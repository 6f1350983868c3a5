/*
 * Mirrors process lifecycle events into ForegroundState and the session registry. A stop event
 * clears the foreground flag and halts the countdown. A start event refreshes each registered
 * session and starts the countdown again.
 */
package com.calvotro.clover_app.analytics

import android.os.CountDownTimer
import com.calvotro.classtable.ForegroundState
import com.calvotro.classtable.LifecycleEvent
import com.calvotro.classtable.LifecycleObserver
import com.calvotro.classtable.OnLifecycleEvent
import com.calvotro.classtable.SessionRegistry

/**
 * Observes the application lifecycle.
 */
class ApplicationLifecycle : LifecycleObserver {
    /**
     * Counts 30000 ms in 1000 ms ticks. When it finishes, it sets the foreground flag to true and
     * restarts itself, so this repeats every 30 seconds until a stop event cancels it.
     */
    val timer = BackgroundCountdownTimer(30000)
    /**
     * App in background
     */
    @OnLifecycleEvent(LifecycleEvent.Event.ON_STOP)
    private fun onAppBackground() {
        ForegroundState.setInForeground(false)
        timer.cancel()
    }

    /**
     * App active
     */
    @OnLifecycleEvent(LifecycleEvent.Event.ON_START)
    private fun onAppStart() {
        for ((_,value) in SessionRegistry.sessions) {
            value.session.updateSession()
        }
        timer.start()
    }

    /**
     * Marks the app as in foreground each time the countdown ends, then starts over.
     */
    class BackgroundCountdownTimer(time: Long) : CountDownTimer(time, 1000) {
        override fun onFinish() {
            ForegroundState.setInForeground(true)
            start()
        }

        override fun onTick(millisUntilFinished: Long) = Unit
    }
}
