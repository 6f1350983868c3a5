/*
 * Wraps a downstream Observer and replaces upstream results with Holding values. Each non-null
 * response becomes one Holding through onNext, and an error becomes one Holding followed by
 * onComplete. The downstream therefore never receives the upstream error itself. Subscription and
 * completion pass through unchanged.
 */
package com.calvotro.classtable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class ResponseObserver implements Observer {
    public final Observer downstream;

    public ResponseObserver(Observer downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onComplete() {
        downstream.onComplete();
    }

    @Override
    public final void onError(Throwable error) {
        // A null error throws inside the try and is sent to downstream.onError. If that call also
        // throws, fatal errors are rethrown, and otherwise both are combined and sent to
        // RxJavaPlugins.
        try {
            if (error == null) {
                throw new NullPointerException("error == null");
            }
            downstream.onNext(new Holding());
        } catch (Throwable t) {
            try {
                downstream.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
            return;
        }
        // Completion is reached only when the Holding was delivered without throwing.
        downstream.onComplete();
    }

    @Override
    public final void onNext(Object value) {
        Response response = (Response) value;
        // A null response throws to the caller of onNext, not to the downstream observer.
        if (response == null) {
            throw new NullPointerException("response == null");
        }
        downstream.onNext(new Holding());
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        downstream.onSubscribe(disposable);
    }
}
