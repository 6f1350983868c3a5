/*
 * Continuation frame for ResultProcessor.process. invokeSuspend stores the resumed value in arg,
 * sets the top bit of labelState, and calls process again with this frame as its last argument.
 */
package com.calvotro.classtable;

public final class SuspendResultHandler extends ContinuationImpl2 {
    public Object arg;
    public int labelState;
    public SuspendSource source;
    public ResultCallback callback;
    public ResultHolder result;
    public boolean started;

    public SuspendResultHandler(ParentContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.arg = obj;
        this.labelState |= Integer.MIN_VALUE;
        return ResultProcessor.process(null, null, false, this);
    }
}
