/*
 * Weak reference to a target that also carries its ImageAction; once the target is collected, the
 * reference is placed on the given queue, so the request can be found again.
 */
package com.calvotro.classtable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class RequestReference extends WeakReference<Object> {
    public final ImageAction request;

    public RequestReference(ImageAction action, Object obj, ReferenceQueue<Object> referenceQueue) {
        super(obj, referenceQueue);
        this.request = action;
    }
}
