/*
 * Holds a FrameLayout root and its label TextView, with a variant chosen by the caller. getRoot
 * returns root whatever the variant, so the number only records how the binding was made.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LabelItemBinding implements ViewBinding {

	public final int variant;

	public LabelItemBinding(FrameLayout root, TextView label, int variant) {
		this.variant = variant;
		this.root = root;
		this.label = label;
	}

	public final FrameLayout root;
	public final TextView label;

	@Override
	public View getRoot() {
		switch (variant) {
			case 0:
				return root;
			default:
				return root;
		}
	}

}
