/*
 * Semaphore constants. The spin limit and segment size are read through SystemPropsKt.systemProp
 * under the named keys. PERMIT, TAKEN, BROKEN and CANCELLED are separate instances, so a slot's
 * state can be told apart by reference.
 */
package sync;

import app.gallery2.ObjectWrapper;

import internal.SystemPropsKt;

public abstract class SemaphoreKt {
    public static final int MAX_SPIN_CYCLES = SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
    public static final ObjectWrapper PERMIT = new ObjectWrapper("PERMIT", 7);
    public static final ObjectWrapper TAKEN = new ObjectWrapper("TAKEN", 7);
    public static final ObjectWrapper BROKEN = new ObjectWrapper("BROKEN", 7);
    public static final ObjectWrapper CANCELLED = new ObjectWrapper("CANCELLED", 7);
    public static final int SEGMENT_SIZE = SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}
