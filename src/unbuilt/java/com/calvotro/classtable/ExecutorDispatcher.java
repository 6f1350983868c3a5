/*
 * Sends coroutine runnables to the TaskScheduler stored in the executor field, which must be set
 * before any dispatch. Normal and yield dispatch differ only in the boolean and integer passed to
 * dispatchDefault.
 */
package com.calvotro.classtable;

public abstract class ExecutorDispatcher extends DispatcherBase {
    public TaskScheduler executor;
    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        TaskScheduler.dispatchDefault(executor, runnable, false, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable runnable) {
        TaskScheduler.dispatchDefault(executor, runnable, true, 2);
    }
}
