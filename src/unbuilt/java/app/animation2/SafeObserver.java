/*
 * The two constructors give this class two roles. In the controller role, handler holds an
 * IndoorGnssListener, done holds the skipIndoorGps flag, and stop unregisters the listener only
 * while active is set. In the stream role, holder keeps the current subscription handle in a
 * SequentialRef and handler holds the error mapper. active then records that the fallback was
 * taken and done records completion, so at most one error is mapped to a fallback Source, and this
 * same observer resubscribes to it.
 */
package app.animation2;

import app.gnss.AppUtils;
import disposables.DisposableHandle;
import disposal.DisposeState;
import disposal.SequentialRef;
import exceptions.CompositeError;
import app.reactive.SimilarityLevelHolder;
import gateway.IndoorGnssListener;
import logging.Logger2;
import reactive.Source;
import reactive.StreamObserver;
import app.settings.CloudConstants;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Either holds the indoor GNSS listener of a {@link GpsLocationController}, or observes a stream and
 * switches to a fallback source on the first error.
 */
public final class SafeObserver implements StreamObserver {
    public boolean active;
    public final Object holder;
    public final Object handler;
    public boolean done;
    public Object downstream;

    public SafeObserver(GpsLocationController controller) {
        this.holder = controller;
        handler = new IndoorGnssListener(this);
        try {
            // If reading the flag throws, done keeps its default false and the log line is
            // skipped.
            Logger2.info("gpsloc", "indoor gnss float:" + (done = CloudConstants.basicCloud.getBoolean("skipIndoorGps", false)));
        } catch (Exception ignored) {}
    }

    public SafeObserver(StreamObserver downstream, SimilarityLevelHolder mapper) {
        this.downstream = downstream;
        this.handler = mapper;
        holder = new SequentialRef();
    }

    public void stop() {
        if (active) {
            AppUtils.logger.unregister((IndoorGnssListener) handler);
            active = false;
        }
    }

    @Override
    public void onSubscribe(DisposableHandle next) {
        while (true) {
            AtomicReference ref = (SequentialRef) this.holder;
            DisposableHandle current = (DisposableHandle) ref.get();
            if (current == DisposeState.DISPOSED) {
                break;
            }
            do {
                if (ref.compareAndSet(current, next)) {
                    return;
                }
            } while (ref.get() == current);
        }
        if (next != null) {
            next.dispose();
        }
    }

    @Override
    public void onNext(Object value) {
        if (done) {
            return;
        }
        ((StreamObserver) downstream).onNext(value);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        // Setting active as well as done sends any later onError to d_2.A instead of to the
        // fallback or downstream.
        done = true;
        active = true;
        ((StreamObserver) downstream).onComplete();
    }

    @Override
    public void onError(Throwable error) {
        // The first error before completion switches to the fallback, a later error goes
        // downstream, and any error after completion goes to d_2.A.
        boolean wasActive = this.active;
        StreamObserver observer = (StreamObserver) this.downstream;
        if (wasActive) {
            if (done) {
                com.bumptech.glide.d_2.A(error);
                return;
            }
            observer.onError(error);
            return;
        }
        this.active = true;
        Source fallback;
        // If the mapper throws, rethrowFatal sees that failure first. Otherwise the original error
        // and the mapper's error go downstream together as a CompositeError.
        try {
            fallback = (Source) ((SimilarityLevelHolder) handler).apply(error);
        } catch (Throwable e) {
            AppUtils.rethrowFatal(e);
            observer.onError(new CompositeError(error, e));
            return;
        }
        // Because active is already true, an error from the fallback is passed downstream rather
        // than mapped again. The fallback's onSubscribe replaces the handle in holder.
        fallback.subscribe(this);
    }
}
