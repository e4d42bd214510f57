package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Each constructor keeps only root; variants 0, 1 and 2 record which constructor ran.
 */
public final class FrameItemBinding implements ViewBinding {

	public final int variant;

	public FrameItemBinding(FrameLayout root, ImageView icon) {
		variant = 2;
		this.root = root;
	}

	public FrameItemBinding(FrameLayout root, TextView titleText, TextView messageText, TextView textView) {
		variant = 0;
		this.root = root;
	}

	public FrameItemBinding(FrameLayout root, TextView titleText, TextView messageText, TextView captionText, LinearLayout column, TextView badgeText, TextView dateText) {
		variant = 1;
		this.root = root;
	}

	public final FrameLayout root;

	@Override
	public View getRoot() {
		// All variants return root.
		switch (variant) {
			case 0:
				return (FrameLayout) root;
			case 1:
				return (FrameLayout) root;
			default:
				return (FrameLayout) root;
		}
	}

}
