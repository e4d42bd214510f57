/*
 * Int range whose equality and hashing use only first and last, where any range with first greater
 * than last counts as empty.
 */
package app.range;

public final class IntRange extends IntProgression implements RangeBounds {
    /**
     * The shared empty range, built with its start above its end.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    @Override
    public final boolean equals(Object other) {
        if ((other instanceof IntRange)) {
            // Any two empty ranges are equal whatever their bounds; step is never compared.
            if (!((isEmpty()) && (((IntRange) other).isEmpty()))) {
                if (this.first != ((IntRange) other).first || this.last != ((IntRange) other).last)
                    return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final Comparable getEndInclusive() {
        return Integer.valueOf(this.last);
    }

    @Override
    public final Comparable getStart() {
        return Integer.valueOf(this.first);
    }

    @Override
    public final int hashCode() {
        // Returns -1 for every empty range so equal empty ranges hash alike.
        return isEmpty() ? -1 : 31 * this.first + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        // Empty ranges still print both bounds rather than a marker.
        return this.first + ".." + this.last;
    }
}
