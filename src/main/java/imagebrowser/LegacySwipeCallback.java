/*
 * SwipeCallback bound to one delegate and one legacy holder. Opening removes the item through
 * ImageBrowserActionsKt.removeItem, and closing marks it deleted through markItemDeleted. Both
 * paths then refresh the top icon of the holder's LegacySwipeableLayout. LegacySwipeableTask calls
 * these callbacks before finishing the layout's animation.
 */
package imagebrowser;

import com.torreno.cleaner.imageview.browser.LegacySwipeableLayout;

public final class LegacySwipeCallback implements SwipeCallback {

    public final ImageBrowserDelegate2 state;
    public final LegacySwipeHolder holder;
    /**
     * Both kinds run identical code in each callback.
     */
    public final int kind;

    public LegacySwipeCallback(ImageBrowserDelegate2 state, LegacySwipeHolder holder, int kind) {
        this.kind = kind;
        this.state = state;
        this.holder = holder;
    }

    @Override
    public final void onOpen() {
        switch (this.kind) {
            case 0:
                ImageBrowserDelegate2 delegate = this.state;
                // The action runs before the icon refresh, so the icon is set from the item after
                // it has been updated. itemView must be a LegacySwipeableLayout, or the cast
                // throws.
                ImageBrowserActionsKt.removeItem(delegate.activity, delegate.imageItem, true);
                ((LegacySwipeableLayout) holder.itemView).setTopLeftRightIcon(delegate.imageItem);
                break;
            default:
                ImageBrowserDelegate2 otherDelegate = this.state;
                ImageBrowserActionsKt.removeItem(otherDelegate.activity, otherDelegate.imageItem, true);
                ((LegacySwipeableLayout) holder.itemView).setTopLeftRightIcon(otherDelegate.imageItem);
                break;
        }
    }

    @Override
    public final void onClose() {
        switch (this.kind) {
            case 0:
                ImageBrowserDelegate2 delegate = this.state;
                // Close uses markItemDeleted rather than removeItem; the icon refresh that follows
                // is the same as on open.
                ImageBrowserActionsKt.markItemDeleted(delegate.activity, delegate.imageItem);
                ((LegacySwipeableLayout) holder.itemView).setTopLeftRightIcon(delegate.imageItem);
                break;
            default:
                ImageBrowserDelegate2 otherDelegate = this.state;
                ImageBrowserActionsKt.markItemDeleted(otherDelegate.activity, otherDelegate.imageItem);
                ((LegacySwipeableLayout) holder.itemView).setTopLeftRightIcon(otherDelegate.imageItem);
                break;
        }
    }
}
