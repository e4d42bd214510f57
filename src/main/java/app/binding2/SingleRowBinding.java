package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SingleRowBinding implements ViewBinding {

	public final int variant;

	public SingleRowBinding(LinearLayout root, int variant) {
		this.variant = variant;
		this.root = root;
	}

	/**
	 * The two TextViews are not stored; this constructor only fixes variant to 1.
	 */
	public SingleRowBinding(LinearLayout root, TextView textView, TextView textView2) {
		variant = 1;
		this.root = root;
	}

	public final LinearLayout root;

	@Override
	public View getRoot() {
		switch (variant) {
			case 0:
				return (LinearLayout) root;
			case 1:
				return (LinearLayout) root;
			default:
				return (LinearLayout) root;
		}
	}

	/** Binds a layout whose root is a LinearLayout and whose children need no lookup (variant 0). */
	public static SingleRowBinding bind(View rootView) {
		return new SingleRowBinding((LinearLayout) rootView, 0);
	}

}
