/*
 * A Releasable that exposes its parent CoroutineJob and a boolean-returning exception handler.
 */
package com.calvotro.classtable;

public interface ParentJobHandler extends Releasable {
    public boolean handleException(Throwable th);

    public CoroutineJob getParent();
}
