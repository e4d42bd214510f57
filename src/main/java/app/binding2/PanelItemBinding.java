package app.binding2;

import android.view.LayoutInflater;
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
		this.btnClose = icon;
		this.tvTitle = titleText;
		this.tvMessage = messageText;
		this.btnAction = captionText;
	}

	public PanelItemBinding(FrameLayout root, TextView titleText) {
		variant = 1;
		this.root = root;
		this.arc = titleText;
		this.btnClose = null;
		this.tvTitle = titleText;
		this.tvMessage = null;
		this.btnAction = null;
	}

	public final FrameLayout root;

	/** The card's title. */
	public final TextView arc;

	/** Variant 0 only (the similar screen's action dialog): close icon, title, confirm text and action button. */
	public final ImageView btnClose;
	public final TextView tvTitle;
	public final TextView tvMessage;
	public final TextView btnAction;

	@Override
	public View getRoot() {
		switch (variant) {
			case 0:
				return root;
			default:
				return root;
		}
	}

	/** The similar screen's action dialog (layout dialog_similar_action), variant 0. */
	public static PanelItemBinding inflate(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.dialog_similar_action, null, false);
		return new PanelItemBinding((FrameLayout) root, (ImageView) root.findViewById(R.id.similar_action_close),
				(TextView) root.findViewById(R.id.similar_action_title), (TextView) root.findViewById(R.id.similar_action_message),
				(TextView) root.findViewById(R.id.similar_action_button));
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
