/*
 * Groups one layout's views and nested child bindings into a single object that implements
 * ViewBinding. A caller supplies every view and child binding to the constructor, which stores
 * each one in a matching public final field. Client code then reads those fields directly, and
 * getRoot hands back the stored root frame. Nothing changes after construction, so the object only
 * carries references and runs no logic of its own.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.ViewBindingHolder;
import app.collect.CellStateListener;
import bindings.DetailBinding;
import app.feature2.DeleteFinishBinding;
import app.media.DeleteListBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds one layout's views and nested bindings; every field is final and set once in the
 * constructor.
 */
public final class MainLayoutBinding implements ViewBinding {

	/**
	 * Arguments are positional and many share a type (ImageView, TextView, FrameLayout), so
	 * swapping two still compiles but binds the wrong views.
	 */
	public MainLayoutBinding(FrameLayout rootView,
	                         TooltipBinding headerBinding,
	                         FrameLayout container,
	                         LinearLayout footer,
	                         View divider,
	                         ImageView iconPrimary,
	                         ImageView iconSecondary,
	                         LinearLayout actionRow,
	                         TextView titleText,
	                         TextView subtitleText,
	                         TextView captionText,
	                         TextView counterText,
	                         FrameLayout overlayFrame,
	                         LinearLayout detailRow,
	                         ImageView detailIcon,
	                         TextView detailText,
	                         FrameLayout bannerFrame,
	                         TextView bannerText,
	                         FrameLayout animationFrame,
	                         LottieAnimationView lottieView,
	                         TooltipBinding footerBinding,
	                         ImageView closeIcon,
	                         TextView buttonPrimary,
	                         TextView buttonSecondary,
	                         DeleteListBinding toolbarBinding,
	                         ImageView avatarIcon,
	                         RecyclerView listView,
	                         CellStateListener emptyStateBinding,
	                         FrameLayout contentFrame,
	                         FrameLayout progressFrame,
	                         DeleteFinishBinding sliderBinding,
	                         DetailBinding tabBinding,
	                         ViewBindingHolder menuBinding,
	                         ViewPager2 pager) {
		// The rootView argument is stored under the name rootLayout, and getRoot returns this
		// field, so whatever frame is passed first becomes the binding's reported root.
		this.rootLayout = rootView;
		// headerBinding and footerBinding are both TooltipBinding; their own kind decides what
		// each getRoot returns.
		this.headerBinding = headerBinding;
		// No argument is checked, so a null passed here or anywhere else stays null in its public
		// field and only fails when a caller dereferences it.
		this.container = container;
		this.footer = footer;
		this.divider = divider;
		this.iconPrimary = iconPrimary;
		this.iconSecondary = iconSecondary;
		this.actionRow = actionRow;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.captionText = captionText;
		this.counterText = counterText;
		this.overlayFrame = overlayFrame;
		this.detailRow = detailRow;
		this.detailIcon = detailIcon;
		this.detailText = detailText;
		this.bannerFrame = bannerFrame;
		this.bannerText = bannerText;
		this.animationFrame = animationFrame;
		// Keeping the LottieAnimationView type on this field lets callers use its animation
		// methods without a cast.
		this.lottieView = lottieView;
		this.footerBinding = footerBinding;
		this.closeIcon = closeIcon;
		this.buttonPrimary = buttonPrimary;
		this.buttonSecondary = buttonSecondary;
		// toolbarBinding, sliderBinding, tabBinding and menuBinding are stored as binding objects
		// rather than views, so their inner views are reached through those objects and not
		// through fields here.
		this.toolbarBinding = toolbarBinding;
		this.avatarIcon = avatarIcon;
		this.listView = listView;
		// This CellStateListener is the app.collect type, not the app.location6 class of the same
		// name used by TooltipBinding.
		this.emptyStateBinding = emptyStateBinding;
		this.contentFrame = contentFrame;
		this.progressFrame = progressFrame;
		this.sliderBinding = sliderBinding;
		this.tabBinding = tabBinding;
		this.menuBinding = menuBinding;
		// Each final field must be assigned exactly once in this constructor or the class will not
		// compile, so a new field needs both a parameter and an assignment.
		this.pager = pager;
	}

	/**
	 * The fields are final, so the references cannot be reassigned, but the views they point to
	 * are still mutable and are changed through these fields.
	 */
	public final FrameLayout rootLayout;
	public final TooltipBinding headerBinding;
	public final FrameLayout container;
	public final LinearLayout footer;
	/**
	 * divider is the only field typed as plain View, so callers get only the base View methods on
	 * it unless they cast.
	 */
	public final View divider;
	public final ImageView iconPrimary;
	public final ImageView iconSecondary;
	public final LinearLayout actionRow;
	public final TextView titleText;
	public final TextView subtitleText;
	public final TextView captionText;
	public final TextView counterText;
	public final FrameLayout overlayFrame;
	public final LinearLayout detailRow;
	public final ImageView detailIcon;
	public final TextView detailText;
	public final FrameLayout bannerFrame;
	public final TextView bannerText;
	public final FrameLayout animationFrame;
	public final LottieAnimationView lottieView;
	public final TooltipBinding footerBinding;
	public final ImageView closeIcon;
	public final TextView buttonPrimary;
	public final TextView buttonSecondary;
	public final DeleteListBinding toolbarBinding;
	public final ImageView avatarIcon;
	public final RecyclerView listView;
	public final CellStateListener emptyStateBinding;
	public final FrameLayout contentFrame;
	public final FrameLayout progressFrame;
	public final DeleteFinishBinding sliderBinding;
	public final DetailBinding tabBinding;
	public final ViewBindingHolder menuBinding;
	public final ViewPager2 pager;

	/**
	 * getRoot is the one method ViewBinding requires. It does no work beyond returning the stored
	 * reference, so it returns the same object on every call.
	 */
	@Override
	public View getRoot() {
		// The root is the FrameLayout passed first to the constructor.
		return rootLayout;
	}

}
