/*
 * Tracks whether the user is dragging the pager and passes each selected position to the activity.
 * A forward selection made during a drag first applies any pending refresh for the page being
 * left. Reaching the second-to-last item asks for an adapter refresh.
 */
package imagebrowser

import androidx.viewpager2.widget.ViewPager2
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity

class PagerPageChangeListener(
    private val activity: ImageBrowserActivity,
) : ViewPager2.OnPageChangeCallback() {
    private var isDragging = false

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        when (state) {
            // SETTLING is not handled, so a fling leaves isDragging true until the pager goes
            // idle.
            ViewPager2.SCROLL_STATE_DRAGGING -> isDragging = true
            ViewPager2.SCROLL_STATE_IDLE -> isDragging = false
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val previousPageIndex = activity.currentIndex
        if (isDragging && position > previousPageIndex) {
            activity.applyPendingRefresh(previousPageIndex)
        }
        activity.selectPage(position, 2)
        // With 10 items this fires at position 8, and with a single item it never fires.
        if (position == activity.items.size - 2) {
            activity.pagerAdapterRefreshScheduler.requestRefresh()
        }
    }
}
