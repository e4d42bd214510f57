/*
 * Forwards ViewPager scroll and selection events to a ViewPagerIndicator by copying the position
 * and offset into its fields and asking it to redraw.
 */
package app.banner;

import androidx.viewpager.widget.ViewPager;

import com.factory.framework.ui.bannerview.ViewPagerIndicator;

public final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    public final ViewPagerIndicator indicator;

    public IndicatorPageListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.indicator.currentPosition = position;
        this.indicator.positionOffset = positionOffset;
        this.indicator.invalidate();
    }

    @Override
    public final void onPageSelected(int position) {
        this.indicator.currentPosition = position;
        // A selected page has no partial scroll, so the offset is reset to zero before the redraw.
        this.indicator.positionOffset = 0.0F;
        this.indicator.invalidate();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
