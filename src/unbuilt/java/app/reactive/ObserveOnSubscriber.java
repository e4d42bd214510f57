/*
 * Moves events from an upstream source onto a TaskWorker and delivers them to downstream one at a
 * time from run(). Producer callbacks queue items and bump the inherited AtomicInteger. Only the
 * caller that moves the counter from 0 schedules run, which keeps draining until it has paid off
 * every count it saw. The queue is either the upstream itself, when it agrees to fuse, or a
 * LinkedArrayQueue sized by prefetch. Downstream may also fuse through requestFusion; after that,
 * run only signals and downstream pulls items through poll.
 */
package app.reactive;

import app.gnss.AppUtils;

import error.StateException;

import handles.DisposableHandle;

import java.util.concurrent.atomic.AtomicInteger;

import queues.FusableQueue;
import queues.ItemQueue;
import queues.LinkedArrayQueue;

import streams.StreamObserver;
import streams.TaskWorker;

public final class ObserveOnSubscriber extends AtomicInteger implements StreamObserver, Runnable, FusableQueue {

    /**
     * Set once in onSubscribe, before any other callback reads it.
     */
    public ItemQueue queue;
    /**
     * Once true, run stops delivering and later dispose calls do nothing.
     */
    public volatile boolean cancelled;
    public boolean outputFused;
    public final int prefetch;
    public final StreamObserver downstream;
    public final TaskWorker worker;
    public DisposableHandle subscription;
    /**
     * Volatile because producer callbacks set it while run reads it on the worker thread; onError
     * writes error before done, so a reader that sees done also sees the error.
     */
    public volatile boolean done;
    public Throwable error;
    /**
     * Mode 1 means the fused upstream already holds every item, so done is set at once; mode 2
     * means upstream fills itself and onNext only signals; 0 means a private queue.
     */
    public int sourceMode;

    public ObserveOnSubscriber(StreamObserver _observer, TaskWorker _worker, int _prefetch) {
        this.downstream = _observer;
        this.worker = _worker;
        this.prefetch = _prefetch;
    }

    @Override
    public void onSubscribe(DisposableHandle subscription) {
        DisposableHandle current = this.subscription;
        // A null or second handle is passed to d_2.A instead of being thrown; a duplicate handle
        // is disposed before it is reported.
        if (subscription == null) {
            com.bumptech.glide.d_2.A(new NullPointerException("next is null"));
        } else if (current != null) {
            subscription.dispose();
            com.bumptech.glide.d_2.A(new StateException("Disposable already set!"));
        } else {
            this.subscription = subscription;
            if (subscription instanceof FusableQueue) {
                FusableQueue fusable = (FusableQueue) subscription;
                int mode = fusable.requestFusion();
                if (mode == 1) {
                    this.sourceMode = mode;
                    this.queue = fusable;
                    this.done = true;
                    this.downstream.onSubscribe(this);
                    // All items are already available, so a drain is scheduled right away unless
                    // one has already started.
                    if (getAndIncrement() == 0) {
                        this.worker.schedule(this);
                    }
                    return;
                } else if (mode == 2) {
                    this.sourceMode = mode;
                    this.queue = fusable;
                    this.downstream.onSubscribe(this);
                    return;
                }
            }
            // No fusion mode was granted, so items are copied into a private queue sized by
            // prefetch.
            this.queue = new LinkedArrayQueue(this.prefetch);
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(Object value) {
        if (this.done) {
            return;
        } else {
            if (sourceMode != 2) {
                queue.offer(value);
            }
            // Only the move from 0 schedules a drain; three quick onNext calls leave the counter
            // at 3 and schedule run once.
            if (getAndIncrement() == 0) {
                worker.schedule(this);
            }
            return;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (this.done) {
            // An error arriving after termination never reaches downstream and goes to d_2.A
            // instead.
            com.bumptech.glide.d_2.A(throwable);
        } else {
            this.error = throwable;
            this.done = true;
            if (getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        if (getAndIncrement() == 0) {
            worker.schedule(this);
        }
    }

    @Override
    public int requestFusion() {
        this.outputFused = true;
        // Grants mode 2 on every call, so downstream polls for items after each onNext(null)
        // signal.
        return 2;
    }

    @Override
    public Object poll() {
        return this.queue.poll();
    }

    @Override
    public boolean offer(Object value) {
        // Only the upstream side fills the queue, so downstream must not push items into it.
        throw new UnsupportedOperationException("Should not be called");
    }

    @Override
    public boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public void clear() {
        this.queue.clear();
    }

    @Override
    public void dispose() {
        if (!cancelled) {
            cancelled = true;
            this.subscription.dispose();
            worker.dispose();
            // Clears the queue only when no drain is running; otherwise the drain sees cancelled
            // and clears it through checkTerminated. With output fusion, downstream owns the
            // queue, so it is left alone.
            if (!outputFused && getAndIncrement() == 0) {
                queue.clear();
            }
        }
    }

    /**
     * Decides whether draining must stop. An error ends the stream at once and drops queued items,
     * while completion waits until the queue is empty. Cancelled only clears the queue, since
     * downstream gets no signal after a cancel.
     */
    public final boolean checkTerminated(boolean done, boolean empty, StreamObserver observer) {
        if (cancelled) {
            queue.clear();
            return true;
        } else {
            if (done) {
                Throwable error = this.error;
                if (error != null) {
                    cancelled = true;
                    queue.clear();
                    observer.onError(error);
                    this.worker.dispose();
                    return true;
                }

                if (empty) {
                    cancelled = true;
                    observer.onComplete();
                    this.worker.dispose();
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void run() {
        // In output-fused mode each pass emits onNext(null) as a pull signal, then sends
        // completion or error if done was seen before that signal.
        if (outputFused) {
            int missed = 1;

            while (true) {
                if (this.cancelled) {
                    return;
                }

                // done is read before signalling, so every item that arrived before done can
                // already be polled when completion follows.
                boolean d = this.done;
                Throwable e = this.error;
                if (d && e != null) {
                    this.cancelled = true;
                    this.downstream.onError(this.error);
                    this.worker.dispose();
                    return;
                }

                this.downstream.onNext((Object) null);
                if (d) {
                    this.cancelled = true;
                    e = this.error;
                    if (e != null) {
                        this.downstream.onError(e);
                    } else {
                        this.downstream.onComplete();
                    }

                    this.worker.dispose();
                    return;
                }

                // Pays off the counted signals: a counter of 3 with missed 1 leaves 2, so the loop
                // runs again with missed 2 and then exits at 0.
                missed = this.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
            return;
        }

        final ItemQueue q = this.queue;
        final StreamObserver actual = this.downstream;

        int missed = 1;

        while (true) {
            // Checks termination before polling, so a finished or cancelled stream stops without
            // touching further items.
            if (this.checkTerminated(this.done, q.isEmpty(), actual)) {
                return;
            }
            for (; ; ) {
                // done is read before poll; if it was true and poll then returns null, no item can
                // still arrive, so completing is correct.
                boolean d = this.done;
                Object v;
                try {
                    v = q.poll();
                } catch (Throwable e) {
                    // A failing poll cancels upstream, empties the queue, disposes the worker and
                    // ends downstream with that error.
                    AppUtils.rethrowFatal(e);
                    cancelled = true;
                    subscription.dispose();
                    q.clear();
                    actual.onError(e);
                    this.worker.dispose();
                    return;
                }

                boolean empty = v == null;
                if (checkTerminated(d, empty, actual)) {
                    return;
                }
                if (empty) {
                    // The queue is drained; leave only if no new signals came in meanwhile,
                    // otherwise rerun the outer loop.
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                    break;
                }
                actual.onNext(v);
            }
        }
    }
}
