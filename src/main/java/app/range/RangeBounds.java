/*
 * Exposes a range's start and inclusive end as Comparable values.
 */
package app.range;

public interface RangeBounds {
    Comparable getEndInclusive();

    Comparable getStart();
}
