/*
 * Builds one of three subscription wirings selected by mode, casting source to a different type in
 * each. Mode 0 wraps the observer in TransformingObserver with an AppComponentFactory. Mode 1
 * wraps it in SafeObserver with an ObserverConfig. Any other mode schedules a task on a
 * PooledScheduler and hands the observer a ForwardingObserver that can cancel it.
 */
package app.reactive;

import app.animation2.SafeObserver;
import app.provider.AppComponentFactory;

import com.google.common.util.concurrent.t_2;

import disposal.DisposalHelper;
import disposal.SequentialHandle;

import java.util.concurrent.TimeUnit;

import schedulers.PooledScheduler;

import streams.Stream;
import streams.StreamObserver;
import streams.TaskScheduler;

public final class DeferredObservable extends UpstreamObservable {

    public final int mode;
    public final Object source;

    public DeferredObservable(Stream observable, Object source, int mode) {
        super(observable);
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void subscribeActual(StreamObserver o) {
        switch (mode) {
            case 0:
                TransformingObserver parent = new TransformingObserver(o, (AppComponentFactory) source);
                upstream.subscribe(parent);
                break;
            case 1:
                SafeObserver safeObserver = new SafeObserver(o, (ObserverConfig) source);
                // The observer receives SafeObserver's disposables before upstream is subscribed,
                // so it already holds a cancel handle when events start.
                o.onSubscribe((SequentialHandle) safeObserver.disposables);
                upstream.subscribe(safeObserver);
                break;
            default:
                ForwardingObserver forwarding = new ForwardingObserver(o);
                o.onSubscribe(forwarding);
                t_2 task = new t_2(6, this, forwarding, false);
                TaskScheduler scheduler = (PooledScheduler) source;
                // Stores the scheduled task's handle in forwarding itself, so disposing forwarding
                // also cancels the task; setOnce keeps only the first handle.
                DisposalHelper.setOnce(forwarding, scheduler.scheduleDirect(task, TimeUnit.NANOSECONDS));
                break;
        }
    }
}
