/*
 * Holds the views of several unrelated layouts, plus one popup tooltip, in shared Object fields.
 * kind records which constructor ran, and each constructor puts different objects in the fields,
 * so readers must cast according to kind. getRoot picks the root field per kind: content for 0 and
 * 1, frame for 2, image for 3, and content otherwise. The Context constructor, kind 5, builds and
 * wires a PopupWindow, posts a delayed task on the main thread and starts a background coroutine,
 * all before it returns.
 */
package app.binding2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.location6.TooltipImage;
import app.location6.CellStateListener;
import app.location6.ProcessDataCallback;
import app.ui.adapter.UiDispatchTask;

import com.airbnb.lottie.LottieAnimationView;
import com.torreno.cleaner.R;
import com.torreno.cleaner.common.widget.TwoImageView;
import com.torreno.cleaner.imageview.browser.DeleteBiteOverlay;
import com.torreno.cleaner.imageview.browser.SwipeableLayout;

public final class TooltipBinding implements ViewBinding {

	// Tells which constructor filled the fields; getRoot depends on it.
	public final int kind;
	public Object frame;
	public Object image;
	public Object content;
	public Object pendingAction;
	public Object secondaryView;
	public Object textView;
	public Object window;
	public Object tooltipView;
	// Kind 0 (the similar-photo select screen) only: the info icon, the thumbnail strip and the date/size line.
	public Object itemMediaLayout;
	public Object recyclerView;
	public Object infoView;

	/**
	 * Kind 6 leaves every Object field null, so getRoot falls into the default branch and the cast
	 * of null returns null.
	 */
	public TooltipBinding() {
		kind = 6;
	}

	/**
	 * Several fields alias the same argument: frame and pendingAction hold the ViewPager2, image
	 * and itemMediaLayout the ImageView, secondaryView and recyclerView the RecyclerView, and
	 * window and infoView the second TextView.
	 */
	public TooltipBinding(LinearLayout linearlayout, TextView textview, TextView textview1, LinearLayout linearlayout1, ImageView imageView, RecyclerView recyclerView, TextView textView2, ViewPager2 viewpager) {
		kind = 0;
		content = linearlayout;
		frame = viewpager;
		image = imageView;
		textView = textview;
		window = textview1;
		secondaryView = recyclerView;
		tooltipView = textView2;
		pendingAction = viewpager;
		itemMediaLayout = imageView;
		this.recyclerView = recyclerView;
		infoView = textview1;
	}

	/** Kind 0: the similar-photo select screen (layout activity_similar_image_select). */
	public static TooltipBinding inflate(LayoutInflater inflater) {
		// The root is inflated without a parent and cast to LinearLayout. The child lookups below
		// store findViewById results as returned, so a missing id leaves the matching field null.
		View root = inflater.inflate(R.layout.activity_similar_image_select, null, false);
		TextView delete = root.findViewById(R.id.delete_btn);
		TextView info = root.findViewById(R.id.select_info);
		LinearLayout infoBar = root.findViewById(R.id.select_info_bar);
		ImageView infoIcon = root.findViewById(R.id.select_info_icon);
		RecyclerView strip = root.findViewById(R.id.recycler_view);
		TextView count = root.findViewById(R.id.select_count);
		ViewPager2 pager = root.findViewById(R.id.view_pager);
		// Argument order decides the fields: delete lands in textView, info in window and
		// infoView, count in tooltipView and the pager in frame.
		return new TooltipBinding((LinearLayout) root, delete, info, infoBar, infoIcon, strip, count, pager);
	}

	/**
	 * For kind 3 the ConstraintLayout root goes into image, which getRoot casts back.
	 */
	public TooltipBinding(ConstraintLayout constraintlayout, TextView textview, TextView textview1, TextView textView2, TextView textview2, LinearLayout linearlayout, LinearLayout linearlayout1, TextView textView) {
		kind = 3;
		image = constraintlayout;
		this.textView = textview;
		window = textview1;
		tooltipView = textView2;
		secondaryView = textview2;
		content = linearlayout;
		frame = linearlayout1;
		pendingAction = textView;
	}

	public TooltipBinding(LinearLayout linearlayout, FrameLayout framelayout, RecyclerView recyclerview, FrameLayout framelayout1, TextView textview, TextView textview1, TextView textview2, TextView textview3) {
		kind = 1;
		content = linearlayout;
		frame = framelayout;
		secondaryView = recyclerview;
		image = framelayout1;
		textView = textview;
		window = textview1;
		tooltipView = textview2;
		pendingAction = textview3;
	}

	public TooltipBinding(FrameLayout framelayout, FrameLayout framelayout1, LinearLayout linearlayout, TextView textView, FrameLayout framelayout2, TextView textview, TextView textview1, LottieAnimationView lottieanimationview) {
		kind = 2;
		frame = framelayout;
		image = framelayout1;
		content = linearlayout;
		this.textView = textView;
		secondaryView = framelayout2;
		window = textview;
		tooltipView = textview1;
		pendingAction = lottieanimationview;
	}

	public TooltipBinding(Context context, ImageView imageview, TooltipImage tooltipImage) {
		kind = 5;
		content = context;
		image = imageview;
		frame = tooltipImage;
		// The Handler is bound to the main looper, so the delayed post below runs on the UI thread
		// whichever thread builds the binding.
		secondaryView = new Handler(Looper.getMainLooper());
		pendingAction = new UiDispatchTask(this, 16);
		// The tooltip view is inflated without a parent. It must exist before textView is looked
		// up in it and before the PopupWindow wraps it at wrap-content size.
		tooltipView = LayoutInflater.from(context).inflate(R.layout.home_tooltip, null);
		textView = (TextView) ((View) tooltipView).findViewById(R.id.tvContent);
		window = new PopupWindow((View) tooltipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((PopupWindow) window).setOutsideTouchable(true);
		((PopupWindow) window).setFocusable(true);
		((PopupWindow) window).setOnDismissListener(new CellStateListener(this));
		// Runs pendingAction after five seconds.
		((Handler) secondaryView).postDelayed((Runnable) pendingAction, 5000L);
		ProcessDataCallback processDataCallback = new ProcessDataCallback(this, null);

		// ProcessDataCallback runs on the IO dispatcher in a freshly made scope tied to no
		// lifecycle, so it keeps going after the constructor returns.
		kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, processDataCallback);
	}

	public TooltipBinding(SwipeableLayout swipeableLayout, FrameLayout framelayout, TextView textView, FrameLayout framelayout1, DeleteBiteOverlay deleteBiteOverlay, View view, TwoImageView twoImageView, ImageView imageview) {
		kind = 4;
		content = swipeableLayout;
		frame = framelayout;
		this.textView = textView;
		window = framelayout1;
		tooltipView = deleteBiteOverlay;
		secondaryView = view;
		pendingAction = twoImageView;
		image = imageview;
	}

	@Override
	public View getRoot() {
		// The default branch serves kind 4, whose root is the SwipeableLayout stored in content.
		switch (kind) {
			case 0:
				return (LinearLayout) content;
			case 1:
				return (LinearLayout) content;
			case 2:
				return (FrameLayout) frame;
			case 3:
				return (ConstraintLayout) image;
			default:
				return (SwipeableLayout) content;
		}
	}

}
