/*
 * One block of SEGMENT_SIZE semaphore waiter slots, linked to the previous segment through the
 * Segment base.
 */
package sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import coroutinecontext.CoroutineContext;

import internal.Segment;

public final class SemaphoreSegment extends Segment {
    public final AtomicReferenceArray acquirers;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        this.acquirers = new AtomicReferenceArray(SemaphoreKt.SEGMENT_SIZE);
    }

    @Override
    public final void onCancellation(int index, CoroutineContext context) {
        // The slot is marked CANCELLED first, before it is reported through onSlotCleaned.
        this.acquirers.set(index, SemaphoreKt.CANCELLED);
        onSlotCleaned();
    }

    @Override
    public final int getNumberOfSlots() {
        // Matches the array length, so every slot index fits acquirers.
        return SemaphoreKt.SEGMENT_SIZE;
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
