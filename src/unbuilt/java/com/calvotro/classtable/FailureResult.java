/*
 * Serializable wrapper around a non-null Throwable whose equality, hash and text all come from
 * that exception. Two results holding equal exceptions compare equal, and toString gives
 * Failure(<exception>).
 */
package com.calvotro.classtable;

import java.io.Serializable;

public final class FailureResult implements Serializable {
    public final Throwable exception;

    public FailureResult(Throwable th) {
        KotlinChecks.checkParameterNotNull(th, "exception");
        this.exception = th;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof FailureResult) && KotlinChecks.areEqual(this.exception, ((FailureResult) obj).exception);
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ")";
    }
}
