/*
 * Adapts a source into an RxJava Observable, chosen by type. Types 0 and 1 subscribe to an
 * upstream Observable through a wrapping observer. Any other type treats the source as an
 * HttpCall, executes a cloned call on the subscribing thread, and emits its single response
 * followed by completion. The disposable is checked between steps, so disposing early suppresses
 * the remaining signals.
 */
package com.calvotro.classtable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableWrapper extends Observable {

    public final int type;
    public final Object source;

    public ObservableWrapper(Object source, int type) {
        super();
        this.type = type;
        this.source = source;
    }

    @Override
    public final void subscribeActual(Observer observer) {
        switch (this.type) {
            case 0: {
                ResponseBodyObserver observerWrapper = new ResponseBodyObserver(observer);
                ((Observable) this.source).subscribe(observerWrapper);
                return;
            }
            case 1: {
                ResponseResultObserver observerWrapper = new ResponseResultObserver(observer);
                ((Observable) this.source).subscribe(observerWrapper);
                return;
            }
            default: {
                CallHandle call = ((HttpCall) this.source).cloneCall();
                CallDisposer disposer = new CallDisposer(call);
                // onSubscribe comes before the request, so a subscriber that disposes at once
                // keeps the call from executing.
                observer.onSubscribe(disposer);
                if (!disposer.disposed) {
                    int complete = 0;
                    try {
                        HttpResponse response = ((HttpCall) call).execute();
                        if (!disposer.disposed) {
                            observer.onNext(response);
                        }

                        if (!disposer.disposed) {
                            // complete is set before onComplete, so an exception from onComplete
                            // goes to RxJavaPlugins.onError instead of a second terminal onError;
                            // one from execute or onNext still reaches onError.
                            complete = 1;
                            observer.onComplete();
                        }
                    } catch (Throwable error) {
                        Exceptions.throwIfFatal(error);
                        if (complete != 0) {
                            RxJavaPlugins.onError(error);
                        } else if (!disposer.disposed) {
                            try {
                                observer.onError(error);
                            } catch (Throwable inner) {
                                Exceptions.throwIfFatal(inner);
                                // When onError itself throws, both errors reach the global handler
                                // together.
                                RxJavaPlugins.onError(new CompositeException(error, inner));
                            }
                        }
                    }
                }
            }
        }
    }
}
