/*
 * Chooses how events reach a subscriber based on the stored scheduler. A CurrentThreadScheduler
 * subscribes straight to upstream. Any other scheduler wraps the observer in ObserveOnSubscriber,
 * so events are delivered through a fresh worker with the given prefetch.
 */
package app.reactive;

import schedulers.CurrentThreadScheduler;

import streams.Stream;
import streams.StreamObserver;
import streams.TaskScheduler;
import streams.TaskWorker;

public final class ChooseObservable extends UpstreamObservable {
    public final TaskScheduler source;
    public final int prefetch;

    public ChooseObservable(Stream observable, TaskScheduler scheduler, int i) {
        super(observable);
        this.source = scheduler;
        this.prefetch = i;
    }

    @Override
    public final void subscribeActual(StreamObserver observer) {
        TaskScheduler scheduler = source;
        Stream observable = upstream;
        if (scheduler instanceof CurrentThreadScheduler) {
            observable.subscribe(observer);
        } else {
            // Each subscription creates its own worker, which ObserveOnSubscriber disposes when it
            // terminates or is cancelled.
            TaskWorker worker = scheduler.createWorker();
            observable.subscribe(new ObserveOnSubscriber(observer, worker, prefetch));
        }
    }
}
