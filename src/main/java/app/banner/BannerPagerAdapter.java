/*
 * Supplies ViewPager pages from the item list held by a BannerView, and identifies each page by
 * its view object.
 */
package app.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.factory.framework.ui.bannerview.BannerView;

public final class BannerPagerAdapter extends PagerAdapter {
    public final BannerView banner;

    public BannerPagerAdapter(BannerView bannerView) {
        this.banner = bannerView;
    }

    @Override
    public final int getCount() {
        // The list size is read on every call, so adding or removing banner items changes the page
        // count once the pager is notified.
        return banner.items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        banner.items.get(position);
        throw null;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone after a data
        // change, so all pages are rebuilt.
        return POSITION_NONE;
    }
}
