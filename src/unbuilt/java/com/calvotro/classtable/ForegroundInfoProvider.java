/*
 * A callable whose result depends on the mode given at construction: mode 0 always throws an
 * IllegalStateException saying expedited work needs getForegroundInfo, and any other mode returns
 * worker.c().
 */
package com.calvotro.classtable;

import androidx.work.Worker;

public final class ForegroundInfoProvider extends ProviderFunction implements Initializer {
    public final int mode;
    public final Worker worker;

    public ForegroundInfoProvider(Worker worker, int mode) {
        super(0);
        this.mode = mode;
        this.worker = worker;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // getClass only forces a null check on worker before the throw.
                this.worker.getClass();
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
            default:
                return this.worker.c();
        }
    }
}
