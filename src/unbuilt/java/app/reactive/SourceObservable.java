/*
 * Emits to each subscriber in one of two ways chosen by mode. Mode 0 ends the subscriber at once
 * with the error held by an ErrorHolder. Any other mode duplicates an HttpCall and enqueues it
 * with a callback that also serves as the subscriber's cancel handle.
 */
package app.reactive;

import app.gnss.AppUtils;

import calladapter.EnqueueCallback;

import checks.NullChecks;

import disposal.EmptyHandle;

import failures.ErrorHolder;

import http.HttpCall;
import http.RequestCall;

import streams.Stream;
import streams.StreamObserver;

public final class SourceObservable extends Stream {
    public final int mode;
    public final Object source;

    public SourceObservable(Object source, int mode) {
        super();
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void subscribeActual(StreamObserver observer) {
        switch (mode) {
            case 0:
                Throwable error;
                try {
                    // If reading or casting the held error throws, that throwable is sent
                    // downstream instead.
                    error = (Exception) ((ErrorHolder) source).error;
                    int marker = NullChecks.marker;
                } catch (Throwable e) {
                    error = e;
                    AppUtils.rethrowFatal(e);
                }

                // The subscriber gets an empty handle first, since onError must follow
                // onSubscribe.
                observer.onSubscribe(EmptyHandle.INSTANCE);
                observer.onError(error);
                break;
            default:
                HttpCall call = (HttpCall) source;
                // Duplicating gives each subscription its own call, so one source can be
                // subscribed more than once.
                RequestCall requestCall = call.duplicate();
                EnqueueCallback callback = new EnqueueCallback(requestCall, observer);
                observer.onSubscribe(callback);
                // Skips the request when the subscriber disposed the callback inside onSubscribe.
                if (!callback.disposed) {
                    ((HttpCall) requestCall).enqueue(callback);
                }
        }
    }
}
