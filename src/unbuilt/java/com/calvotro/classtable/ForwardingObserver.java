/*
 * Wraps a Resumable with a fixed CallContext. resumeWith passes values straight to the delegate,
 * and getContext returns the supplied context instead of the delegate's. The caller frame is the
 * delegate only when the delegate is itself a CallerFrame, and null otherwise.
 */
package com.calvotro.classtable;

public final class ForwardingObserver implements Resumable, CallerFrame {
  public final Resumable delegate;
  public final CallContext auxiliary;

  public ForwardingObserver(Resumable observer, CallContext parent) {
    delegate = observer;
    auxiliary = parent;
  }

  @Override
  public CallerFrame getCallerFrame() {
    return delegate instanceof CallerFrame ? (CallerFrame) delegate : null;
  }

  @Override
  public CallContext getContext() {
    return auxiliary;
  }

  @Override
  public void resumeWith(Object value) {
    delegate.resumeWith(value);
  }
}
