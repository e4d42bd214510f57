/*
 * Implements ImageBrowserDelegate with a fixed setup: many hooks are empty, the flags are
 * constants (isPageReady, isZoomed and isLoading false; canSwipe and isEnabled true), and the rest
 * rewrite the activity's binding. onPageRecycled reshapes the screen, hiding most frames, showing
 * the tab, menu and slider, and setting margins and a white background. onPageLoaded makes the
 * pager vertical with one offscreen page. onPageShown wires toolbar and menu clicks, unbindPage
 * writes the title and position, and onPageReset shows the delete list's count and total size.
 * Rows come from ImageBrowserItem type 0 and ImageBrowserDelegate2 type 1, and getPageBounds
 * always throws.
 */
package imagebrowser

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.torreno.cleaner.R
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import media.ImageItem
import app.recycler.models.BindableModel
import app.prefs.PrefsStore
import app.util5.AppUtil

/**
 * Legacy image browser render hooks.
 */
object LegacyBrowserHooks : ImageBrowserDelegate {
    override fun bindPage(activity: ImageBrowserActivity, index: Int) {
    }

    override fun unbindPage(activity: ImageBrowserActivity, index: Int) {
        val b = activity.binding.tabBinding
        b.titleView.text = activity.headerTitle
        // index is zero-based, so index 2 of 5 items reads 3/5.
        b.countView.text = "${index + 1}/${activity.items.size}"
    }

    override fun isPageReady(activity: ImageBrowserActivity): Boolean {
        return false;
    }

    override fun onPageDetached(activity: ImageBrowserActivity) {
    }

    override fun getPageCount(): Int {
        // Half the display width left after removing 20 dp and 62 dp, in pixels: 1080 px wide at
        // 3x density gives (1080 - 60 - 186) / 2 = 417, with integer division dropping any
        // remainder.
        return (app.util2.AppUtils.getDisplayMetrics2().widthPixels - app.util.AppUtils.dpToPxInt(20) - app.util.AppUtils.dpToPxInt(62)) / 2
    }

    override fun onPageShown(activity: ImageBrowserActivity) {
        val b = activity.binding
        // Indices 0 to 4 give each of the five controls a distinct code for
        // ImageBrowserToolbarClick.
        b.tabBinding.backButton.setOnClickListener(ImageBrowserToolbarClick(activity, 0))
        b.tabBinding.backRow.setOnClickListener(ImageBrowserToolbarClick(activity, 1))
        b.menuBinding.deleteButton.setOnClickListener(ImageBrowserToolbarClick(activity, 2))
        b.menuBinding.second.setOnClickListener(ImageBrowserToolbarClick(activity, 3))
        b.menuBinding.third.setOnClickListener(ImageBrowserToolbarClick(activity, 4))
    }

    override fun onPageHidden(activity: ImageBrowserActivity) {
    }

    override fun onPageReset(activity: ImageBrowserActivity) {
        // The delete list is read again on each call; an empty list shows 0 and the formatted size
        // of 0.
        val selectedItems = PrefsStore.getDeleteList()
        val totalSize = selectedItems.sumOf { it.size }
        val b = activity.binding.tabBinding
        b.selectedCountView.text = "${selectedItems.size}"
        b.sizeView.text = AppUtil.formatFileSize(totalSize)
    }

    override fun onPageStart(activity: ImageBrowserActivity) {
    }

    override fun canSwipe(): Boolean {
        return true;
    }

    override fun getPageState(activity: ImageBrowserActivity): MediaSelectionHandler {
        // The strip's callback is BrowserCallback kind 3, which marks the given item deleted on
        // the activity.
        return ImageBrowserStrip(activity, BrowserCallback(activity, 3))
    }

    override fun setPageIndex(activity: ImageBrowserActivity, index: Int) {
    }

    override fun createPageView(activity: ImageBrowserActivity, imageItem: ImageItem): BindableModel {
        // Pages use the photo-row form, viewType 0.
        return ImageBrowserItem(activity, imageItem, 0)
    }

    override fun onPageRecycled(activity: ImageBrowserActivity) {
        val b = activity.binding
        // -1 as an ARGB color int is opaque white.
        b.rootLayout.setBackgroundColor(-1)
        // The root is padded by the system bars so the legacy bars stay clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(b.rootLayout) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Returning the insets rather than consuming them lets child views still receive them.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
        b.footerBinding.frameView.visibility = View.GONE
        b.tabBinding.container.visibility = View.VISIBLE
        b.toolbarBinding.container.visibility = View.GONE
        b.emptyStateBinding.kind.visibility = View.GONE
        b.menuBinding.container.visibility = View.VISIBLE
        b.sliderBinding.first.visibility = View.VISIBLE
        b.container.visibility = View.GONE
        b.headerBinding.container.visibility = View.GONE
        b.divider.visibility = View.GONE
        b.progressFrame.visibility = View.GONE
        b.bannerFrame.visibility = View.GONE
        // Each layoutParams edit casts to the parent's params class and reassigns the object so
        // the change is applied; the cast throws if the view sits in another kind of parent.
        b.pager.layoutParams = (b.pager.layoutParams as LinearLayout.LayoutParams).apply {
            bottomMargin = app.util.AppUtils.dpToPxInt(10)
        }
        b.contentFrame.layoutParams = (b.contentFrame.layoutParams as LinearLayout.LayoutParams).apply {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            width = -1
            height = -2
            topMargin = 0
            marginStart = app.util.AppUtils.dpToPxInt(10)
            marginEnd = app.util.AppUtils.dpToPxInt(10)
        }
        b.contentFrame.setPadding(0, 0, 0, 0)
        b.listView.layoutParams = (b.listView.layoutParams as FrameLayout.LayoutParams).apply {
            width = -1
            height = -2
        }
        b.closeIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        b.closeIcon.layoutParams = (b.closeIcon.layoutParams as FrameLayout.LayoutParams).apply {
            // The close icon starts below the app-bar height taken from R.dimen.appbar.
            topMargin = activity.resources.getDimensionPixelSize(R.dimen.appbar)
            bottomMargin = app.util.AppUtils.dpToPxInt(10)
        }
        b.avatarIcon.visibility = View.GONE
    }

    override fun createThumbView(activity: ImageBrowserActivity, imageItem: ImageItem): BindableModel {
        // Thumbnails use the select-row form, viewType 1.
        return ImageBrowserDelegate2(activity, imageItem, 1)
    }

    override fun onPageAttached(activity: ImageBrowserActivity) {
    }

    override fun onPageLoaded(activity: ImageBrowserActivity) {
        val b = activity.binding
        b.pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        b.pager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
        b.pager.setPageTransformer(null)
        // One offscreen page keeps a single neighbour on each side of the current page created.
        b.pager.offscreenPageLimit = 1
    }

    override fun setPageOffset(activity: ImageBrowserActivity, offset: Int) {
    }

    override fun onPageResumed(activity: ImageBrowserActivity) {
    }

    override fun onPagePaused(activity: ImageBrowserActivity) {
        // 0 clears every systemUiVisibility flag, returning the system bars to their default
        // visible state.
        activity.window.decorView.systemUiVisibility = 0
    }

    override fun getPageBounds(activity: ImageBrowserActivity): Rect {
        // Callers must not request bounds from these hooks: error() throws IllegalStateException.
        error("Legacy image browser does not support delete drag target")
    }

    override fun isZoomed(): Boolean {
        return false;
    }

    override fun isLoading(): Boolean {
        return false;
    }

    override fun onPageDestroyed(activity: ImageBrowserActivity) {
    }

    override fun setPageScale(activity: ImageBrowserActivity, scale: Float) {
    }

    override fun isEnabled(): Boolean {
        return true;
    }
}
