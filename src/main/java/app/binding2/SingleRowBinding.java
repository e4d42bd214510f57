/*
 * Binds a layout with a LinearLayout root. inflate builds dialog_unregister and hands its cancel
 * and confirm TextViews to the three-argument constructor, which sets variant 1. bind wraps an
 * existing root as variant 0, with both button fields null.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.torreno.cleaner.R;

public final class SingleRowBinding implements ViewBinding {

	public final int variant;

	/**
	 * Bindings made through this constructor have null cancelBtn and confirmBtn, so their users
	 * must not read the buttons.
	 */
	public SingleRowBinding(LinearLayout root, int variant) {
		this.variant = variant;
		this.root = root;
		this.cancelBtn = null;
		this.confirmBtn = null;
	}

	/** Variant 1: the account-deletion confirm dialog (layout dialog_unregister) with its two buttons. */
	public SingleRowBinding(LinearLayout root, TextView textView, TextView textView2) {
		variant = 1;
		this.root = root;
		this.cancelBtn = textView;
		this.confirmBtn = textView2;
	}

	public final LinearLayout root;
	public final TextView cancelBtn;
	public final TextView confirmBtn;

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

	public static SingleRowBinding inflate(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.dialog_unregister, null, false);
		// findViewById results are stored as returned, so a layout without one of these ids leaves
		// that button field null.
		return new SingleRowBinding((LinearLayout) root, (TextView) root.findViewById(R.id.unregister_cancel),
				(TextView) root.findViewById(R.id.unregister_confirm));
	}

	/** Binds a layout whose root is a LinearLayout and whose children need no lookup (variant 0). */
	public static SingleRowBinding bind(View rootView) {
		return new SingleRowBinding((LinearLayout) rootView, 0);
	}

}
