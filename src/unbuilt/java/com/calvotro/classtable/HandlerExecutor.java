/*
 * Implements Executor by posting runnables to an Android Handler, with the index choosing how the
 * target is read and whether a refused post is reported. Indexes 1 and 3 throw
 * RejectedExecutionException when post returns false, while 0 and 2 ignore the result. Any other
 * index posts through the handler of a HandlerHolder.
 */
package com.calvotro.classtable;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final  class HandlerExecutor implements Executor {

    public final int index;
    public final Object target;

    public HandlerExecutor(Object target, int i) {
        this.index = i;
        this.target = target;
    }

    /**
     * Every index here builds a Handler on the main looper, so the tasks run on the UI thread.
     */
    public HandlerExecutor(int i) {
        this.index = i;
        switch (i) {
            default: {
                this.target = new Handler(Looper.getMainLooper());
                return;
            }
            case 2: 
        }
        this.target = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void execute( Runnable runnable) {
        int i = this.index;
        switch (i) {
            default: {
                ((HandlerHolder) this.target).handler.post(runnable);
                return;
            }
            case 3: {
                // fails fast on a null runnable
                runnable.getClass();
                Handler handler = (Handler)this.target;
                // Handler.post returns false when its looper is quitting, and this turns that into
                // a rejection the caller can catch.
                if (!handler.post(runnable)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                return;
            }
            case 2: {
                ((Handler)this.target).post(runnable);
                return;
            }
            case 1: {
                // fails fast on a null runnable
                runnable.getClass();
                Handler handler = (Handler)this.target;
                if (!handler.post(runnable)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                return;
            }
            case 0: 
        }
        ((Handler)this.target).post(runnable);
    }
}
