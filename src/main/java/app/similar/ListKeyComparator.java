/*
 * Orders lists by a key chosen with the mode, for sorting groups of items. Modes 0 and 1 compare
 * the owner's findMinValue and sumSizes results for each list, mode 2 compares latestTimestamp
 * results, and any other mode compares sumSizes with the arguments swapped. Every branch hands the
 * two keys to CommonUtils.compareNullable.
 */
package app.similar;

import java.util.Comparator;
import java.util.List;

import app.gallery2.ObjectWrapper;
import app.util5.CommonUtils;

public final class ListKeyComparator implements Comparator {
    public final int mode;
    public final ObjectWrapper owner;

    public ListKeyComparator(int mode, ObjectWrapper owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // modes 0 and 1 sort ascending, modes 2 and 3 descending
        switch (this.mode) {
            case 0: {
                List list = (List) first;
                ObjectWrapper wrapper = this.owner;
                return CommonUtils.compareNullable(ObjectWrapper.findMinValue(wrapper, list), ObjectWrapper.findMinValue(wrapper, (List) second));
            }
            case 1: {
                List list = (List) first;
                ObjectWrapper wrapper = this.owner;
                return CommonUtils.compareNullable(ObjectWrapper.sumSizes(wrapper, list), ObjectWrapper.sumSizes(wrapper, (List) second));
            }
            case 2: {
                List list = (List) first;
                ObjectWrapper wrapper = this.owner;
                // getClass() throws a NullPointerException when owner is null, even though
                // latestTimestamp is static and takes no wrapper.
                wrapper.getClass();
                // Passing second's key before first's is what makes this branch descending.
                return CommonUtils.compareNullable(ObjectWrapper.latestTimestamp((List) second), ObjectWrapper.latestTimestamp(list));
            }
            default: {
                // The default branch covers mode 3 and any unknown mode, and it puts second's sum
                // on the left, so two lists summing 10 and 30 are ordered as 30 against 10.
                List list = (List) second;
                ObjectWrapper wrapper = this.owner;
                return CommonUtils.compareNullable(ObjectWrapper.sumSizes(wrapper, list), ObjectWrapper.sumSizes(wrapper, (List) first));
            }
        }
    }
}
