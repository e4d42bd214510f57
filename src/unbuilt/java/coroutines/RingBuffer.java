/*
 * Declares a Slot array with head and tail indices and has no behaviour of its own.
 */
package coroutines;

public abstract class RingBuffer {
    public Slot[] slots;
    public int head;
    public int tail;

}
