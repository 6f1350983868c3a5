/*
 * Stream wrapper whose close runs only once across threads. The closed flag is tested and set
 * under the lock, so one caller wins. That caller then closes the delegate outside the lock and
 * completes the pending write held by the state.
 */
package com.calvotro.classtable;

public final class CloseOnceWrapper extends ForwardingStream {
    public final PresentationLock lock;
    public final PresentationState presentationState;

    public CloseOnceWrapper(PresentationLock presentationLock, PresentationState presentationState, DataStream delegate) {
        super(delegate);
        this.lock = presentationLock;
        this.presentationState = presentationState;
    }

    @Override
    public final void close() {
        PresentationLock presentationLock = this.lock;
        PresentationState presentationState = this.presentationState;
        synchronized (presentationLock) {
            if (presentationState.closed) {
                return;
            }
            presentationState.closed = true;
        }
        super.close();
        ((PendingWrite) this.presentationState.resource).complete();
    }
}
