package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class PanelItemBinding implements ViewBinding {

	public final int variant;

	/**
	 * The icon and text views are not stored; this gives variant 0, the titleText-only constructor
	 * variant 1.
	 */
	public PanelItemBinding(FrameLayout root, ImageView icon, TextView titleText, TextView messageText, TextView captionText) {
		variant = 0;
		this.root = root;
	}

	public PanelItemBinding(FrameLayout root, TextView titleText) {
		variant = 1;
		this.root = root;
	}

	public final FrameLayout root;

	@Override
	public View getRoot() {
		switch (variant) {
			case 0:
				return (FrameLayout) root;
			default:
				return (FrameLayout) root;
		}
	}

}
