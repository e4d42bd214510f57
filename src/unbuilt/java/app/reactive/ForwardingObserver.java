/*
 * Passes every event to a downstream observer unchanged while holding two cancel handles. The
 * upstream handle arrives through onSubscribe and goes in the disposable field. A second handle,
 * such as the scheduled task's handle set by DeferredObservable, is stored in the object itself as
 * an AtomicReference.
 */
package app.reactive;

import disposal.DisposalHelper;

import handles.DisposableHandle;

import java.util.concurrent.atomic.AtomicReference;

import streams.StreamObserver;

public final class ForwardingObserver extends AtomicReference implements StreamObserver, DisposableHandle {

    public final StreamObserver downstream;
    public final AtomicReference disposable;

    public ForwardingObserver(StreamObserver _observer) {
        this.downstream = _observer;
        this.disposable = new AtomicReference();
    }

    @Override
    public void onSubscribe(DisposableHandle disposable) {
        // Does not call downstream.onSubscribe, because the creator hands this object to
        // downstream itself.
        DisposalHelper.setOnce(this.disposable, disposable);
    }

    @Override
    public void onNext(Object value) {
        downstream.onNext(value);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void dispose() {
        // Disposes both handles, so a cancel stops the upstream and any scheduled work.
        DisposalHelper.dispose(disposable);
        DisposalHelper.dispose(this);
    }
}
