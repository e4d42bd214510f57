/*
 * Exposes elements start (inclusive) to end (exclusive) of an int array as a fixed-size List of
 * Integer. Every index the caller passes is relative to start. Reads, set and subList go straight
 * to the shared array, so writes through the view or a sublist change the backing array. The
 * constructor does not check that start is at most end.
 */
package collections;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import stats.ResultUtils;

import app.util5.AppUtil;

/**
 * View of a range of an int array as a {@link List}.
 */
public final class ImmutableIntArrayView extends AbstractList<Integer>
    implements RandomAccess, Serializable {
  public final int[] array;
  public final int start;
  public final int end;

  public ImmutableIntArrayView(int[] array, int start, int end) {
    this.array = array;
    this.start = start;
    this.end = end;
  }

  @Override
  public boolean contains(Object target) {
    if (target instanceof Integer) {
      int value = (Integer) target;
      // A result of -1 from ResultUtils.indexOf is treated as not found. Non-Integer targets, null
      // included, are never contained.
      return ResultUtils.indexOf(array, value, start, end) != -1;
    }

    return false;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof ImmutableIntArrayView) {
      ImmutableIntArrayView that = (ImmutableIntArrayView) obj;
      int size = size();
      if (that.size() != size) {
        return false;
      }
      for (int i = 0; i < size; i++) {
        // Both views are compared at their own offsets. For example, a view [2,5) of one array
        // equals a view [0,3) of another if the three values match.
        if (array[start + i] != that.array[that.start + i]) {
          return false;
        }
      }
      return true;
    }
    // Any other object goes to AbstractList.equals, which compares element by element against any
    // List.
    return super.equals(obj);
  }

  @Override
  public Integer get(int index) {
    AppUtil.checkElementIndex(index, size());
    return array[start + index];
  }

  @Override
  public int hashCode() {
    // Seed 1 with the 31 multiplier matches the List hashCode contract, because an Integer hashes
    // to its value. This keeps the hash consistent with equality against other lists.
    int hash = 1;
    for (int i = start; i < end; i++) {
      hash = hash * 31 + array[i];
    }
    return hash;
  }

  @Override
  public int indexOf(Object target) {
    if (target instanceof Integer) {
      int i = ResultUtils.indexOf(array, (Integer) target, start, end);
      if (i >= 0) {
        // Absolute positions become view positions. For example, with start 2 a match at array
        // index 5 returns 3.
        return i - start;
      }
    }
    return -1;
  }

  @Override
  public boolean isEmpty() {
    return start == end;
  }

  @Override
  public int lastIndexOf(Object target) {
    if (target instanceof Integer) {
      int value = (Integer) target;
      // The scan runs backwards from end-1, so the first hit is the last occurrence inside the
      // range.
      for (int i = end - 1; i >= start; i--) {
        if (array[i] == value) {
          return i - start;
        }
      }
    }
    return -1;
  }

  @Override
  public Integer set(int index, Integer newValue) {
    AppUtil.checkElementIndex(index, size());
    int r = array[start + index];
    // This writes through to the backing array, and unboxing a null newValue throws
    // NullPointerException.
    array[start + index] = newValue;
    return r;
  }

  @Override
  public int size() {
    return end - start;
  }

  @Override
  public List<Integer> subList(int from, int to) {
    AppUtil.checkPositionIndexes(from, to, size());
    // An empty range returns the shared immutable empty list. Otherwise the new view is offset by
    // start. For example, start 2 with subList(1, 3) covers array indices 3 to 5 (exclusive).
    return from == to
        ? Collections.emptyList()
        : new ImmutableIntArrayView(array, start + from, start + to);
  }

  @Override
  public String toString() {
    if (isEmpty()) {
      return "[]";
    }
    // The loop starts one after start because the first element is appended before it without a
    // separator.
    StringBuilder builder = new StringBuilder(size() * 5);
    builder.append('[').append(array[start]);
    for (int i = start + 1; i < end; i++) {
      builder.append(", ").append(array[i]);
    }
    builder.append(']');
    return builder.toString();
  }
}
