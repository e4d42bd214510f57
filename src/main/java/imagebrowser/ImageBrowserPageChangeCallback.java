/*
 * ViewPager2 callback that tracks the drag direction in a shared MutableValue. The direction is
 * set once at the start of each scroll and reset to Idle when the pager stops, and onIdle then
 * runs.
 */
package imagebrowser;

import androidx.viewpager2.widget.ViewPager2;

import com.torreno.cleaner.imageview.browser.ImageBrowserActivity;
import util.MutableValue;

/**
 * Records the drag direction in direction and runs onIdle when the pager comes to
 * rest.
 */
public final class ImageBrowserPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final MutableValue direction;
    public final kotlin.jvm.functions.Function0<?> onIdle;
    public final ImageBrowserActivity activity;

    public ImageBrowserPageChangeCallback(MutableValue direction, kotlin.jvm.functions.Function0<?> onIdle, ImageBrowserActivity imageBrowserActivity) {
        this.direction = direction;
        this.onIdle = onIdle;
        this.activity = imageBrowserActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int newState) {
        super.onPageScrollStateChanged(newState);
        // 0 is ViewPager2.SCROLL_STATE_IDLE. The direction is reset before onIdle runs, so onIdle
        // already sees Idle.
        if (newState == 0) {
            this.direction.value = DragDirection.Idle;
            this.onIdle.invoke();
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The current item is read from the activity's pager on each callback rather than being
        // cached.
        int currentItem = this.activity.getBinding().getViewPager().getCurrentItem();
        // A zero offset means the pager sits exactly on a page and no direction can be told, so
        // nothing is recorded.
        if (!(positionOffset <= 0.0f)) {
            // The direction is written only while Idle, so it stays fixed for the whole gesture.
            // Example: current item 5; dragging toward 4 reports position 4 with offset 0.6, and 4
            // < 5 gives Backward. Dragging toward 6 reports position 5 with offset 0.2, which
            // gives Forward.
            if ((DragDirection) direction.value == DragDirection.Idle) {
                direction.value = position < currentItem ? DragDirection.Backward : DragDirection.Forward;
                return;
            }
            return;
        }
    }
}
