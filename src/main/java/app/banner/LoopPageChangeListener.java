/*
 * Maps the pager's raw page positions through the loop adapter's getPreviousPosition before
 * passing events on to the pager's own listener list and to dispatchOnPageScrolled. When scrolling
 * stops on the first or last raw page, it also moves the pager to the mapped page without
 * animation.
 */
package app.banner;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.factory.framework.ui.bannerview.LoopViewPager;

import java.util.ArrayList;

/**
 * 包装ViewPager的OnPageChangeListener，将ViewPager返回的位置转换为真实的位置后分发给外部监听器。
 */
public final class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LoopViewPager pager;
    /**
     * Offset from the previous onPageScrolled call; it starts at -1 so the idle-at-edge check
     * cannot match before any scroll has happened.
     */
    public float lastOffset;
    /**
     * Last mapped position sent to listeners, stored as a float; the -1 start value lets the first
     * selection through for any non-negative mapped position.
     */
    public float lastPosition;

    public LoopPageChangeListener(LoopViewPager viewPager) {
        this.pager = viewPager;
        this.lastOffset = -1.0F;
        this.lastPosition = -1.0F;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        LoopPagerAdapter adapter = this.pager.loopAdapter;
        if (adapter != null) {
            int currentItem = LoopViewPager.getLoopCurrentItem(this.pager);
            // State 0 is SCROLL_STATE_IDLE: when the pager rests on raw page 0 or the last raw
            // page, it moves silently to the position getPreviousPosition gives.
            if (state == 0 && (currentItem == 0 || currentItem == adapter.getCount() - 1)) {
                this.pager.setCurrentItem(adapter.getPreviousPosition(currentItem), false);
            }
        }
        ArrayList listeners = this.pager.onPageChangeListeners;
        if (listeners != null) {
            int count = listeners.size();
            for (int index = 0; index < count; ++index) {
                ViewPager.OnPageChangeListener listener = this.pager.onPageChangeListeners.get(index);
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LoopPagerAdapter adapter = this.pager.loopAdapter;
        if (adapter == null) {
            this.lastOffset = positionOffset;
            if (positionOffset > 0.5F)
                this.pager.dispatchOnPageScrolled(0, 0.0F, 0);
            else
                this.pager.dispatchOnPageScrolled(position, 0.0F, 0);
            return;
        }
        int actualPosition = adapter.getPreviousPosition(position);
        int last = this.pager.loopAdapter.getCount() - 1;
        // The jump needs two zero offsets in a row on an edge page and more than one raw page, so
        // it happens only after scrolling has settled there.
        if (positionOffset == 0.0F && this.lastOffset == 0.0F && last != 0 && (position == 0 || position == last)) {
            this.pager.setCurrentItem(actualPosition, false);
        }
        this.lastOffset = positionOffset;
        // On the last real page the offset is not passed on. Past halfway it reports page 0;
        // otherwise it reports the last page. For example, with 4 real pages, position 3 and
        // offset 0.7 dispatch (0, 0, 0).
        if (actualPosition != ((PagerAdapter) this.pager.loopAdapter.getRealAdapter()).getCount() - 1) {
            this.pager.dispatchOnPageScrolled(actualPosition, positionOffset, positionOffsetPixels);
        } else if (positionOffset > 0.5F) {
            this.pager.dispatchOnPageScrolled(0, 0.0F, 0);
        } else {
            this.pager.dispatchOnPageScrolled(actualPosition, 0.0F, 0);
        }

    }

    @Override
    public final void onPageSelected(int position) {
        int actualPosition = this.pager.loopAdapter.getPreviousPosition(position);
        // Repeated selections of the same mapped position are dropped, so listeners see each
        // change only once.
        if (this.lastPosition == (float) actualPosition) {
            return;
        }
        this.lastPosition = (float) actualPosition;
        ArrayList listeners = this.pager.onPageChangeListeners;
        if (listeners != null) {
            int count = listeners.size();
            for (int i = 0; i < count; ++i) {
                ViewPager.OnPageChangeListener listener = this.pager.onPageChangeListeners.get(i);
                if (listener != null) {
                    listener.onPageSelected(actualPosition);
                }
            }
        }

    }
}
