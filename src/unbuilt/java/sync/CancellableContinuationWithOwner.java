/*
 * Wraps a cancellable continuation for a MutexImpl waiter and carries the owner to record.
 * Cancellation, context, completion and resumeWith pass straight to cont. resume and tryResume
 * each pass the mutex and owner to MutexImpl.h.set and resume cont with a CancelHandler that
 * refers back to this wrapper.
 */
package sync;

import app.gallery2.ObjectWrapper;

import coroutinecontext.CoroutineContext;

import coroutines.CancellableContinuation;
import coroutines.CancellableContinuationImpl;
import coroutines.Waiter;

import functions.Function1;

import internal.Segment;

import stdlib.Unit;

public final class CancellableContinuationWithOwner implements CancellableContinuation, Waiter {
    public final CancellableContinuationImpl cont;
    public final MutexImpl mutex;
    public final Object owner;

    public CancellableContinuationWithOwner(MutexImpl mutex, CancellableContinuationImpl cont, Object owner) {
        this.mutex = mutex;
        this.cont = cont;
        this.owner = owner;
    }

    @Override
    public final boolean cancel(Throwable th) {
        return this.cont.cancel(th);
    }

    @Override
    public final void completeResume(Object obj) {
        this.cont.completeResume(obj);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.cont.context;
    }

    @Override
    public final void invokeOnCancellation(Segment segment, int index) {
        this.cont.invokeOnCancellation(segment, index);
    }

    @Override
    public final void resumeWith(Object obj) {
        this.cont.resumeWith(obj);
    }

    @Override
    public final void resume(Object obj, Function1 onCancellation) {
        // Done before resuming, unconditionally. The passed value and onCancellation are ignored,
        // and cont always resumes with Unit under a kind-0 handler.
        MutexImpl.h.set(this.mutex, this.owner);
        CancelHandler handler = new CancelHandler(this.mutex, this, 0);
        this.cont.resume(Unit.INSTANCE, handler);
    }

    @Override
    public final ObjectWrapper tryResume(Object obj, Function1 onCancellation) {
        // Throws ClassCastException if obj is not a Unit.
        Unit unit = (Unit) obj;
        CancelHandler handler = new CancelHandler(this.mutex, this, 1);
        ObjectWrapper tryResume = this.cont.tryResume(unit, handler);
        // The owner is recorded only when cont accepted the resume, so a failed attempt changes
        // nothing on the mutex here.
        if (tryResume != null) {
            MutexImpl.h.set(this.mutex, this.owner);
        }
        return tryResume;
    }
}
