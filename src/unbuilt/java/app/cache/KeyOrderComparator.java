/*
 * Compares in one of two ways, chosen by mode. Mode 0 orders a UsageTracker's string keys by
 * stored timestamp, newest first. Any other mode orders a toggle group's MaterialButtons by the
 * field l, then by pressed state, then by child index.
 */
package app.cache;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class KeyOrderComparator implements Comparator {
	public final int mode;
	public final Object owner;

	public KeyOrderComparator(Object owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		switch(mode) {
			case 0: {
				String k1 = (String) o1;
				String k2 = (String) o2;
				UsageTracker d = ((UsageTracker) owner);
				// The arguments are swapped (k2 before k1), which gives descending order; a key
				// missing from entries throws NullPointerException.
				return Long.compare(((UsageStat) d.entries.get(k2)).timestamp, ((UsageStat) d.entries.get(k1)).timestamp);
			}

			default: {
				MaterialButton b1 = (MaterialButton) o1;
				MaterialButton b2 = (MaterialButton) o2;
				int r = Boolean.valueOf(b1.l).compareTo(b2.l);
				if(r == 0) {
					r = Boolean.valueOf(b1.isPressed()).compareTo(b2.isPressed());
					if(r == 0) {
						ViewGroup g = (MaterialButtonToggleGroup) owner;
						r = Integer.valueOf(g.indexOfChild(b1)).compareTo(g.indexOfChild(b2));
					}
				}
				return r;
			}
		}
	}
}
