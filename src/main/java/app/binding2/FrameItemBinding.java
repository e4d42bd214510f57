/*
 * Wraps a FrameLayout item root in a ViewBinding. inflate builds the frame_thumb_item layout
 * without a parent and passes it to bind. bind looks up the thumb_view ImageView and calls the
 * two-argument constructor. getRoot returns root whichever constructor ran.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * Each constructor keeps root (variant 2 also its image); variants 0, 1 and 2 record which constructor ran.
 */
public final class FrameItemBinding implements ViewBinding {

	public final int variant;

	public FrameItemBinding(FrameLayout root, ImageView icon) {
		variant = 2;
		this.root = root;
		this.thumbView = icon;
	}

	public FrameItemBinding(FrameLayout root, TextView titleText, TextView messageText, TextView textView) {
		variant = 0;
		this.root = root;
		this.thumbView = null;
	}

	public FrameItemBinding(FrameLayout root, TextView titleText, TextView messageText, TextView captionText, LinearLayout column, TextView badgeText, TextView dateText) {
		variant = 1;
		this.root = root;
		this.thumbView = null;
	}

	public final FrameLayout root;

	/** Variant 2 only: the photo of a thumbnail frame (layout frame_thumb_item); null otherwise. */
	public final ImageView thumbView;

	@Override
	public View getRoot() {
		switch (variant) {
			case 0:
				return root;
			case 1:
				return root;
			default:
				return root;
		}
	}

	/** A thumbnail frame (layout frame_thumb_item), variant 2. */
	public static FrameItemBinding inflate(LayoutInflater inflater) {
		// Inflating with a null parent and attach set to false leaves the view detached, so the
		// caller must add getRoot() to a hierarchy itself.
		return bind(inflater.inflate(R.layout.frame_thumb_item, null, false));
	}

	public static FrameItemBinding bind(View rootView) {
		// The lookup searches only below rootView. If thumb_view is absent, binding stops and the
		// message carries that id's resource name.
		ImageView thumbView = ViewBindings.findChildViewById(rootView, R.id.thumb_view);
		if (thumbView == null) {
			String missingId = rootView.getResources().getResourceName(R.id.thumb_view);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}
		// rootView must be a FrameLayout, or this cast throws ClassCastException.
		return new FrameItemBinding((FrameLayout) rootView, thumbView);
	}

}
