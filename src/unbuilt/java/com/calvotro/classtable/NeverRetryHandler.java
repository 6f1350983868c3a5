/*
 * handleException returns false for every throwable; all other behavior comes from
 * DefaultChannelFactory.
 */
package com.calvotro.classtable;

public final class NeverRetryHandler extends DefaultChannelFactory {
    public NeverRetryHandler(CoroutineJob coroutineJob) {
        super(coroutineJob);
    }

    @Override
    public final boolean handleException(Throwable th) {
        return false;
    }
}
