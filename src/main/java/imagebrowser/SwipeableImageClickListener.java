/*
 * Click listener that passes the delegate's activity, the holder's SwipeableLayout image view and
 * the delegate's ImageItem to Logger2.onImageClicked.
 */
package imagebrowser;

import android.view.View;

import com.torreno.cleaner.imageview.browser.SwipeableLayout;

import viewer.Logger2;

public final class SwipeableImageClickListener implements View.OnClickListener {

    public final ImageBrowserDelegate2 state;
    public final SwipeableViewHolder layout;
    /**
     * Only chooses a switch branch; both branches make the same call.
     */
    public final int kind;

    public SwipeableImageClickListener(ImageBrowserDelegate2 state, SwipeableViewHolder layout, int kind) {
        this.kind = kind;
        this.state = state;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ImageBrowserDelegate2 delegate = this.state;
                // itemView must be a SwipeableLayout, or the cast throws ClassCastException.
                Logger2.onImageClicked(delegate.activity, ((SwipeableLayout) layout.itemView).getImageView(), delegate.imageItem);
                break;
            default:
                // The delegate fields are read when the click happens, so a change to the delegate
                // before the tap is picked up.
                ImageBrowserDelegate2 otherDelegate = this.state;
                Logger2.onImageClicked(otherDelegate.activity, ((SwipeableLayout) layout.itemView).getImageView(), otherDelegate.imageItem);
                break;
        }
    }
}
