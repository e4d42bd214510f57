/*
 * An enum that implements ImageBrowserDelegate in two variants, each wiring ImageBrowserActivity's
 * pager, bars and click handlers in its own way. LEGACY sets its toolbar text and listeners
 * directly, and most of its hooks do nothing. MODERN passes most lifecycle hooks to
 * ImageBrowserPagerDelegate and recomputes labels and icons from the current item's state. Every
 * hook receives the activity and works on its view binding. The companion's startBrowser fills the
 * activity's static browserItems list before launching it, so the launched activity gets its items
 * from that shared list rather than from the intent.
 */
package imagebrowser

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import androidx.viewpager2.widget.ViewPager2
import app.recycler.models.BindableModel
import collection.CollectionUtils
import com.torreno.cleaner.R
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import media.ImageItem
import app.prefs.PrefsStore
import stats.ResultUtils

/**
 * Each constant overrides every delegate method. The constructor value kind is held privately and
 * is not read anywhere in this file.
 */
enum class BrowserVariant(private val kind: Int) : ImageBrowserDelegate {
    LEGACY(0) {
        override fun isEnabled(): Boolean = false

        override fun isLoading(): Boolean = false

        override fun isZoomed(): Boolean = false

        override fun canSwipe(): Boolean = false

        // Returns a pixel width rather than a count: screen width minus 20dp and 62dp, halved with
        // integer division. For example, a 1080px-wide screen at density 3 gives (1080 - 60 - 186)
        // / 2 = 417.
        override fun getPageCount(): Int {
            return (app.util2.AppUtils.getDisplayMetrics2().widthPixels -
                app.util.AppUtils.dpToPxInt(20) - app.util.AppUtils.dpToPxInt(62)) / 2
        }

        // The integer argument is the only difference from MODERN's factories: LEGACY passes 0 for
        // pages and 2 for thumbnails, while MODERN passes 1 and 3.
        override fun createPageView(activity: ImageBrowserActivity, item: ImageItem): BindableModel {
            return ImageBrowserItem(activity, item, 0)
        }

        override fun createThumbView(activity: ImageBrowserActivity, item: ImageItem): BindableModel {
            return ImageBrowserDelegate2(activity, item, 2)
        }

        override fun onPageAttached(activity: ImageBrowserActivity) = Unit

        override fun onPageDetached(activity: ImageBrowserActivity) = Unit

        override fun setPageScale(activity: ImageBrowserActivity, scale: Float) = Unit

        override fun setPageOffset(activity: ImageBrowserActivity, position: Int) = Unit

        // Builds a new strip on each call, with a BrowserCallback constructed with the value 4.
        override fun getPageState(activity: ImageBrowserActivity): MediaSelectionHandler {
            return ImageBrowserStrip(activity, BrowserCallback(activity, 4))
        }

        override fun bindPage(activity: ImageBrowserActivity, position: Int) = Unit

        // Writes the browser title and a one-based position. Position 2 of 10 items shows "3/10".
        override fun unbindPage(activity: ImageBrowserActivity, position: Int) {
            activity.binding().legacyTopBar.titleText.setText(activity.browserTitle)
            activity.binding().legacyTopBar.positionText.setText("${position + 1}/${activity.items.size}")
        }

        override fun setPageIndex(activity: ImageBrowserActivity, position: Int) = Unit

        override fun onPageReset(activity: ImageBrowserActivity) {
            LegacyBrowserHooks.onPageReset(activity)
        }

        override fun onPageRecycled(activity: ImageBrowserActivity) {
            LegacyBrowserHooks.onPageRecycled(activity)
        }

        override fun onPageResumed(activity: ImageBrowserActivity) = Unit

        override fun onPageStart(activity: ImageBrowserActivity) = Unit

        // Passing 0 clears every system UI visibility flag on the decor view while the page is
        // paused.
        override fun onPagePaused(activity: ImageBrowserActivity) {
            activity.getWindow().getDecorView().setSystemUiVisibility(0)
        }

        override fun onPageDestroyed(activity: ImageBrowserActivity) = Unit

        // error() throws IllegalStateException, so this variant can never supply bounds;
        // isPageReady below always reports false for it.
        override fun getPageBounds(activity: ImageBrowserActivity) =
            error("Legacy image browser does not support delete drag target")

        override fun isPageReady(activity: ImageBrowserActivity) = false

        override fun onPageLoaded(activity: ImageBrowserActivity) {
            // Sets the pager to vertical orientation (1) and left-to-right layout (0). It also
            // removes any page transformer and keeps one offscreen page on each side of the
            // current one.
            activity.binding().viewPager.setOrientation(1)
            activity.binding().viewPager.setLayoutDirection(0)
            val transformer: ViewPager2.PageTransformer? = null
            activity.binding().viewPager.setPageTransformer(transformer)
            activity.binding().viewPager.setOffscreenPageLimit(1)
        }

        override fun onPageShown(activity: ImageBrowserActivity) {
            // Every listener is the same class, and the integer picks the action: LEGACY uses
            // codes 5 to 9 and MODERN uses 20 to 29.
            activity.binding().legacyTopBar.iconButton.setOnClickListener(ImageBrowserToolbarClick(activity, 5))
            activity.binding().legacyTopBar.actionLayout.setOnClickListener(ImageBrowserToolbarClick(activity, 6))
            activity.binding().legacyBottomBar.iconButton.setOnClickListener(ImageBrowserToolbarClick(activity, 7))
            activity.binding().legacyBottomBar.primaryButton.setOnClickListener(ImageBrowserToolbarClick(activity, 8))
            activity.binding().legacyBottomBar.secondaryButton.setOnClickListener(ImageBrowserToolbarClick(activity, 9))
        }

        override fun onPageHidden(activity: ImageBrowserActivity) = Unit
    },
    MODERN(1) {
        override fun isEnabled(): Boolean = false

        override fun isLoading(): Boolean = false

        override fun isZoomed(): Boolean = false

        override fun canSwipe(): Boolean = false

        override fun getPageCount(): Int = ImageBrowserPagerDelegate.getPageCount()

        override fun createPageView(activity: ImageBrowserActivity, item: ImageItem): BindableModel {
            return ImageBrowserItem(activity, item, 1)
        }

        override fun createThumbView(activity: ImageBrowserActivity, item: ImageItem): BindableModel {
            return ImageBrowserDelegate2(activity, item, 3)
        }

        override fun onPageAttached(activity: ImageBrowserActivity) {
            ImageBrowserPagerDelegate.onPageAttached(activity)
        }

        override fun onPageDetached(activity: ImageBrowserActivity) {
            ImageBrowserPagerDelegate.onPageDetached(activity)
        }

        override fun setPageScale(activity: ImageBrowserActivity, scale: Float) {
            ImageBrowserPagerDelegate.setPageScale(activity, scale)
        }

        override fun setPageOffset(activity: ImageBrowserActivity, position: Int) {
            // getOrNull yields null for a position outside the list. A null item counts as not
            // liked, so the second label is shown.
            val item = CollectionUtils.getOrNull(position, activity.items) as ImageItem?
            val isLiked = item?.isLiked == true
            activity.binding().bottomBar.toggleText.setText(
                if (isLiked) {
                    R.string.wech_res_0x7f130397
                } else {
                    R.string.wech_res_0x7f130215
                },
            )
        }

        override fun getPageState(activity: ImageBrowserActivity): MediaSelectionHandler {
            return AlbumSelectorPresenter(activity)
        }

        override fun bindPage(activity: ImageBrowserActivity, position: Int) {
            val item = CollectionUtils.getOrNull(position, activity.items) as ImageItem?
            val isHidden = item != null && ResultUtils.prefs?.contains(item.getKey()) == true
            activity.binding().actionPanel.hideIcon.setImageResource(
                if (isHidden) {
                    R.drawable.icon_hide_image_open
                } else {
                    R.drawable.icon_hide_image
                },
            )
            activity.binding().actionPanel.hideText.setText(
                if (isHidden) {
                    R.string.wech_res_0x7f1303a4
                } else {
                    R.string.wech_res_0x7f1303a3
                },
            )
        }

        override fun unbindPage(activity: ImageBrowserActivity, position: Int) {
            activity.updateInfoBar(position)
        }

        // Calls prepareForPage first. It then refreshes the like label and the hide state for the
        // new position, and only after that applies the position and refreshes the header and
        // footer.
        override fun setPageIndex(activity: ImageBrowserActivity, position: Int) {
            activity.prepareForPage()
            setPageOffset(activity, position)
            bindPage(activity, position)
            activity.applyPosition(position)
            activity.refreshHeader()
            activity.refreshFooter()
        }

        override fun onPageReset(activity: ImageBrowserActivity) {
            // Hides the badge when the count is 0 or less and caps the text above 999. For
            // example, 1200 shows "999+" and 42 shows "42".
            val count = PrefsStore.count()
            activity.binding().topBar.itemCount.visibility = if (count > 0) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }
            activity.binding().topBar.itemCount.setText(if (count > 999) "999+" else count.toString())
        }

        override fun onPageRecycled(activity: ImageBrowserActivity) {
            ImageBrowserPagerDelegate.onPageRecycled(activity)
            // Puts the hide label back to the string bindPage uses for an item that is not hidden.
            activity.binding().actionPanel.hideText.setText(R.string.wech_res_0x7f1303a3)
        }

        override fun onPageResumed(activity: ImageBrowserActivity) {
            ImageBrowserPagerDelegate.onPageResumed(activity)
        }

        override fun onPageStart(activity: ImageBrowserActivity) = Unit

        override fun onPagePaused(activity: ImageBrowserActivity) {
            ImageBrowserPagerDelegate.onPagePaused(activity)
        }

        override fun onPageDestroyed(activity: ImageBrowserActivity) {
            ImageBrowserPagerDelegate.onPageDestroyed(activity)
        }

        override fun getPageBounds(activity: ImageBrowserActivity): Rect {
            return ImageBrowserPagerDelegate.getPageBounds(activity)
        }

        override fun isPageReady(activity: ImageBrowserActivity): Boolean {
            return ImageBrowserPagerDelegate.isPageReady(activity)
        }

        override fun onPageLoaded(activity: ImageBrowserActivity) {
            ImageBrowserPagerDelegate.onPageLoaded(activity)
        }

        override fun onPageShown(activity: ImageBrowserActivity) {
            activity.binding().topBar.startButton.setOnClickListener(ImageBrowserToolbarClick(activity, 20))
            activity.binding().topBar.endButton.setOnClickListener(ImageBrowserToolbarClick(activity, 21))
            activity.binding().bottomBar.frameButton.setOnClickListener(ImageBrowserToolbarClick(activity, 22))
            activity.binding().bottomBar.firstAction.setOnClickListener(ImageBrowserToolbarClick(activity, 23))
            activity.binding().bottomBar.secondAction.setOnClickListener(ImageBrowserToolbarClick(activity, 24))
            activity.binding().bottomBar.thirdAction.setOnClickListener(ImageBrowserToolbarClick(activity, 25))
            activity.binding().actionPanel.firstAction.setOnClickListener(ImageBrowserToolbarClick(activity, 26))
            activity.binding().actionPanel.secondAction.setOnClickListener(ImageBrowserToolbarClick(activity, 27))
            activity.binding().actionPanel.thirdAction.setOnClickListener(ImageBrowserToolbarClick(activity, 28))
            activity.binding().actionPanel.fourthAction.setOnClickListener(ImageBrowserToolbarClick(activity, 29))
        }

        override fun onPageHidden(activity: ImageBrowserActivity) = Unit
    };

    companion object {
        /**
         * Launches ImageBrowserActivity with the given items, or does nothing when the context is
         * null or the item list is null or empty.
         */
        @JvmStatic
        fun startBrowser(
            context: Activity?,
            title: String,
            items: List<*>?,
            selectionMode: Int = 0,
            requestId: Int = 0,
            key: String = "",
        ) {
            // The clear runs before the guard, so a call that returns early still empties the
            // items left by any earlier launch.
            ImageBrowserActivity.browserItems.clear()
            if (items.isNullOrEmpty() || context == null) {
                return
            }
            // The items go into a static list on the activity class, not into the intent; only the
            // extras below travel with the intent.
            ImageBrowserActivity.browserItems.addAll(items)
            val intent = Intent(context, ImageBrowserActivity::class.java)
            // An empty key falls back to the title. The "year" and "month" extras carry
            // selectionMode and requestId.
            intent.putExtra("key", key.ifEmpty { title })
            intent.putExtra("title", title)
            intent.putExtra("year", selectionMode)
            intent.putExtra("month", requestId)
            context?.startActivity(intent)
        }
    }
}
