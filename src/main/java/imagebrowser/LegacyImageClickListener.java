/*
 * Click listener that forwards a tap on a legacy swipeable page to Logger2.onImageClicked. It
 * passes the delegate's activity, the layout's image view and the delegate's ImageItem.
 */
package imagebrowser;

import android.view.View;

import com.torreno.cleaner.imageview.browser.LegacySwipeableLayout;

import viewer.Logger2;

public final class LegacyImageClickListener implements View.OnClickListener {

    public final ImageBrowserDelegate2 state;
    public final LegacySwipeHolder holder;
    /**
     * Only selects a switch branch; both branches make the same call.
     */
    public final int kind;

    public LegacyImageClickListener(ImageBrowserDelegate2 state, LegacySwipeHolder holder, int kind) {
        this.kind = kind;
        this.state = state;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The activity and item are read from the delegate at click time, not when the
                // listener is built.
                ImageBrowserDelegate2 delegate = this.state;
                // itemView must be a LegacySwipeableLayout, or the cast throws
                // ClassCastException.
                Logger2.onImageClicked(delegate.activity, ((LegacySwipeableLayout) holder.itemView).getImageView(), delegate.imageItem);
                break;
            default:
                ImageBrowserDelegate2 otherDelegate = this.state;
                Logger2.onImageClicked(otherDelegate.activity, ((LegacySwipeableLayout) holder.itemView).getImageView(), otherDelegate.imageItem);
                break;
        }
    }
}
