/*
 * Binds a thumbnail cell whose FrameLayout root holds two ImageView icons, a plain View and a
 * RoundAspectRatioImageView photo. bind forwards to bindDefault. bindDefault and bindAlternate run
 * the same four lookups in the same order and differ only in stamping variant 0 or 1. The
 * constructor also stores the photo under image and imageIv and the plain view under
 * deleteOverlay, so code using any of these names reaches the same view objects. getRoot gives
 * rootLayout for every variant.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.RoundAspectRatioImageView;
import com.torreno.cleaner.R;

public final class PhotoItemBinding implements ViewBinding {

	public final int variant;

	public PhotoItemBinding(FrameLayout rootView,
	                        ImageView primaryIcon,
	                        ImageView secondaryIcon,
	                        View divider,
	                        RoundAspectRatioImageView photo,
	                        int variant) {
		this.rootLayout = rootView;
		this.primaryIcon = primaryIcon;
		this.secondaryIcon = secondaryIcon;
		this.divider = divider;
		this.photo = photo;
		this.image = photo;
		this.imageIv = photo;
		this.deleteOverlay = divider;
		this.variant = variant;
	}

	/** The thumbnail layouts (photo_item, item_image_select) share one set of ids. */
	public static PhotoItemBinding bind(View root) {
		return bindDefault(root);
	}

	public static PhotoItemBinding bindDefault(View root) {
		int id;
		// Lookups stop at the first missing id. If btnBackToTop is absent, the thrown message
		// names only that id, even when later ids are missing too.
		ImageView primaryIcon =
				ViewBindings.findChildViewById(root, R.id.btnBackToTop);
		if (primaryIcon == null) {
			id = R.id.btnBackToTop;
			throw new NullPointerException(
					"Missing required view with ID: "
							+ root.getResources().getResourceName(id));
		}
		ImageView secondaryIcon =
				ViewBindings.findChildViewById(root, R.id.previewButton);
		if (secondaryIcon == null) {
			id = R.id.previewButton;
			throw new NullPointerException(
					"Missing required view with ID: "
							+ root.getResources().getResourceName(id));
		}
		View divider = ViewBindings.findChildViewById(root, R.id.range);
		if (divider == null) {
			id = R.id.range;
			throw new NullPointerException(
					"Missing required view with ID: "
							+ root.getResources().getResourceName(id));
		}
		RoundAspectRatioImageView photo =
				ViewBindings.findChildViewById(root, R.id.trimMask);
		if (photo == null) {
			id = R.id.trimMask;
			throw new NullPointerException(
					"Missing required view with ID: "
							+ root.getResources().getResourceName(id));
		}
		// The root must be a FrameLayout; any other root type makes this cast throw
		// ClassCastException after all four children were found.
		return new PhotoItemBinding((FrameLayout) root,
				primaryIcon,
				secondaryIcon,
				divider,
				photo,
				0);
	}

	/**
	 * Needs exactly the same ids as bindDefault; only the stored variant, 1, tells the two results
	 * apart.
	 */
	public static PhotoItemBinding bindAlternate(View root) {
		int id;
		ImageView primaryIcon =
				ViewBindings.findChildViewById(root, R.id.btnBackToTop);
		if (primaryIcon == null) {
			id = R.id.btnBackToTop;
			throw new NullPointerException(
					"Missing required view with ID: "
							+ root.getResources().getResourceName(id));
		}
		ImageView secondaryIcon =
				ViewBindings.findChildViewById(root, R.id.previewButton);
		if (secondaryIcon == null) {
			id = R.id.previewButton;
			throw new NullPointerException(
					"Missing required view with ID: "
							+ root.getResources().getResourceName(id));
		}
		View divider = ViewBindings.findChildViewById(root, R.id.range);
		if (divider == null) {
			id = R.id.range;
			throw new NullPointerException(
					"Missing required view with ID: "
							+ root.getResources().getResourceName(id));
		}
		RoundAspectRatioImageView photo =
				ViewBindings.findChildViewById(root, R.id.trimMask);
		if (photo == null) {
			id = R.id.trimMask;
			throw new NullPointerException(
					"Missing required view with ID: "
							+ root.getResources().getResourceName(id));
		}
		return new PhotoItemBinding((FrameLayout) root,
				primaryIcon,
				secondaryIcon,
				divider,
				photo,
				1);
	}

	/**
	 * Each of these fields is non-null when the binding is built through bindDefault or
	 * bindAlternate, because each lookup there throws on null.
	 */
	public final FrameLayout rootLayout;
	public final ImageView primaryIcon;
	public final ImageView secondaryIcon;
	public final View divider;
	public final RoundAspectRatioImageView photo;
	/** Other names the thumbnail code uses for the photo and for the delete overlay (divider). */
	public final RoundAspectRatioImageView image;
	/**
	 * Refers to the same object as photo and image, and since all three are final they can never
	 * point to different views.
	 */
	public final RoundAspectRatioImageView imageIv;
	public final View deleteOverlay;

	@Override
	public View getRoot() {
		// Every branch returns rootLayout, so the variant does not change the root.
		switch (variant) {
			case 0:
				return rootLayout;
			default:
				return rootLayout;
		}
	}

}
