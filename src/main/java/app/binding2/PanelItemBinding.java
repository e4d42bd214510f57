package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

public final class PanelItemBinding implements ViewBinding {

	public final int variant;

	/**
	 * Only the title is kept (as arc), not the icon and other texts; this gives variant 0, the titleText-only constructor
	 * variant 1.
	 */
	public PanelItemBinding(FrameLayout root, ImageView icon, TextView titleText, TextView messageText, TextView captionText) {
		variant = 0;
		this.root = root;
		this.arc = titleText;
	}

	public PanelItemBinding(FrameLayout root, TextView titleText) {
		variant = 1;
		this.root = root;
		this.arc = titleText;
	}

	public final FrameLayout root;

	/** The card's title. */
	public final TextView arc;

	@Override
	public View getRoot() {
		switch (variant) {
			case 0:
				return (FrameLayout) root;
			default:
				return (FrameLayout) root;
		}
	}

	/** Binds a titled card (layout av): its root is a FrameLayout holding the title view. */
	public static PanelItemBinding bind(View rootView) {
		TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title);
		if (titleText == null) {
			String missingId = rootView.getResources().getResourceName(R.id.title);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}
		return new PanelItemBinding((FrameLayout) rootView, titleText);
	}

}
