/*
 * Executor whose mode fixes where tasks run: mode 0 hands each task to the executor held by the
 * shared AppExecutors instance, and any other mode runs the task at once on the caller's thread.
 */
package com.calvotro.classtable;

import java.util.concurrent.Executor;

public final class SwitchingExecutor implements Executor {
    public final int mode;

    public SwitchingExecutor(int mode) {
        this.mode = mode;
    }

    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                AppExecutors.getInstance().delegate.executor.execute(runnable);
                return;
            default:
                runnable.run();
                return;
        }
    }
}
