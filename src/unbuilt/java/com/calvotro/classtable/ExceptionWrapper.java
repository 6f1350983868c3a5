/*
 * Pairs a Throwable with a handled flag, which is kept as a volatile int so that it can be changed
 * atomically through handledUpdater.
 */
package com.calvotro.classtable;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ExceptionWrapper {
  private volatile int _handled;
  public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(ExceptionWrapper.class, "_handled");
  public final Throwable cause;

  public ExceptionWrapper(Throwable cause, boolean handled) {
    this.cause = cause;
    // 1 means handled and 0 means not handled.
    this._handled = handled ? 1 : 0;
  }

  @Override
  public final String toString() {
    // For example, ExceptionWrapper[java.io.IOException: x]; subclasses show their own simple
    // name.
    return this.getClass().getSimpleName() + '[' + cause + ']';
  }
}
