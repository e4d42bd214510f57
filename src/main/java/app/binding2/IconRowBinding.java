/*
 * Holds the LinearLayout root of a row. The root-only constructor sets variant 0, and the
 * constructor that also takes an ImageView sets variant 1 without keeping the image; getRoot
 * returns root for both.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class IconRowBinding implements ViewBinding {

	public final int variant;

	public IconRowBinding(LinearLayout root) {
		variant = 0;
		this.root = root;
	}

	public IconRowBinding(LinearLayout root, ImageView imageView) {
		variant = 1;
		this.root = root;
	}

	public final LinearLayout root;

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
