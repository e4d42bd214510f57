/*
 * Int array wrapper whose equals, hashCode and toString all work on the elements. Two instances
 * with the same values in the same order are equal and hash alike.
 */
package collections;

import java.io.Serializable;

import app.util5.AppUtil;

/**
 * Wraps an int array; equality and hash code follow the elements.
 */
public final class ImmutableIntArray implements Serializable {
	/**
	 * Shared zero-length instance, so callers can reuse one empty value.
	 */
	public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
	public final int[] values;
	public final int size;

	/**
	 * The passed array reference is stored as is, so later writes to that array through another
	 * reference change this object.
	 */
	public ImmutableIntArray(int[] values) {
		this.size = values.length;
		this.values = values;
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (object instanceof ImmutableIntArray) {
			ImmutableIntArray that = (ImmutableIntArray) object;
			// Sizes are compared first, so arrays of different length are unequal without any
			// element being read.
			if (this.size != that.size) {
				return false;
			}
			for (int i = 0; i < this.size; i++) {
				AppUtil.checkElementIndex(i, this.size);
				int value = values[i];
				AppUtil.checkElementIndex(i, that.size);
				if (value != that.values[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int hash = 1;
		for (int i = 0; i < size; i++) {
			// The hash uses the 31-based polynomial with seed 1. For example, [1, 2] gives
			// (1*31+1)*31+2 = 994, and an empty array gives 1.
			hash = hash * 31 + values[i];
		}
		return hash;
	}

	@Override
	public String toString() {
		if (size == 0) {
			return "[]";
		}
		// The capacity of size*5 is only a starting guess. For example, {1, 2, 3} renders as "[1,
		// 2, 3]".
		StringBuilder builder = new StringBuilder(size * 5);
		builder.append('[');
		builder.append(values[0]);
		for (int i = 1; i < size; i++) {
			builder.append(", ").append(values[i]);
		}
		builder.append(']');
		return builder.toString();
	}
}
