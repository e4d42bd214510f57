/*
 * Holds a FrameLayout root with a title TextView and a bubble-count TextView, all passed in by the
 * caller along with the variant. getRoot returns root for any variant.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TwoTextItemBinding implements ViewBinding {

	public final int variant;

	public TwoTextItemBinding(FrameLayout root, TextView titleText, TextView bubbleCount, int variant) {
		this.variant = variant;
		this.root = root;
		this.titleText = titleText;
		this.bubbleCount = bubbleCount;
	}

	public final FrameLayout root;
	public final TextView titleText;
	public final TextView bubbleCount;

	@Override
	public View getRoot() {
		switch (variant) {
			case 0:
				return root;
			default:
				return root;
		}
	}

}
