/*
 * Iterates an int progression from first toward last by step, ending on the value equal to end.
 */
package app.range;

import java.util.NoSuchElementException;

import iterators.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int end;
    public boolean more;
    public final int step;
    public int next;

    /**
     * more starts true only when the progression is non-empty for the step's sign; last must be
     * exactly reachable from first by step.
     */
    public IntProgressionIterator(int first, int last, int step2) {
        this.step = step2;
        this.end = last;
        this.more = step2 > 0 ? first <= last : first >= last;
        this.next = more ? first : end;
    }

    @Override
    public final int nextInt() {
        int value = this.next;
        // Reaching end clears more and returns end: (1, 3, 1) yields 1, 2, 3, then throws.
        if (value == this.end) {
            if (!this.more) {
                throw new NoSuchElementException();
            }
            this.more = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public final boolean hasNext() {
        return this.more;
    }
}
