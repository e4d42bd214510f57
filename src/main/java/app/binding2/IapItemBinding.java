package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * One product card of the membership page (layout item_iap_product): name, price, struck original
 * price, a short description and the "save" badge.
 */
public final class IapItemBinding implements ViewBinding {

	public final FrameLayout root;
	public final TextView name;
	public final TextView price;
	public final TextView originPrice;
	public final TextView desc;
	public final TextView save;

	public IapItemBinding(FrameLayout root, TextView name, TextView price, TextView originPrice, TextView desc, TextView save) {
		this.root = root;
		this.name = name;
		this.price = price;
		this.originPrice = originPrice;
		this.desc = desc;
		this.save = save;
	}

	@Override
	public View getRoot() {
		return root;
	}

	/** The card itself; it is the view that is selected and clicked. */
	public FrameLayout getRootView() {
		return root;
	}

	public static IapItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_iap_product, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/** Looks up each child by id; the first one missing is reported by its resource name. */
	public static IapItemBinding bind(View rootView) {
		int[] ids = {R.id.iap_name, R.id.iap_price, R.id.iap_origin_price, R.id.iap_desc, R.id.iap_save};
		TextView[] views = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
			if (views[i] == null) {
				String missingId = rootView.getResources().getResourceName(ids[i]);
				throw new NullPointerException("Missing required view with ID: ".concat(missingId));
			}
		}
		return new IapItemBinding((FrameLayout) rootView, views[0], views[1], views[2], views[3], views[4]);
	}
}
