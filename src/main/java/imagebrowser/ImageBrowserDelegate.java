package imagebrowser;

import android.graphics.Rect;

import app.recycler.models.BindableModel;
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity;
import media.ImageItem;

/**
 * Contract between the image browser activity and whatever supplies its pages. It covers binding
 * and unbinding pages by position, building page and thumbnail models for an ImageItem, and
 * querying page count, bounds, readiness and zoom. It also has a set of page lifecycle callbacks.
 * Every per-page method receives the ImageBrowserActivity instead of keeping it as a field.
 */
public interface ImageBrowserDelegate {

    void bindPage(ImageBrowserActivity imageBrowserActivity, int position);

    boolean canSwipe();

    /**
     * Page and thumbnail models are built by separate methods from the same ImageItem, so the two
     * can differ for one item.
     */
    BindableModel createPageView(ImageBrowserActivity imageBrowserActivity, ImageItem imageItem);

    BindableModel createThumbView(ImageBrowserActivity imageBrowserActivity, ImageItem imageItem);

    Rect getPageBounds(ImageBrowserActivity imageBrowserActivity);

    int getPageCount();

    /**
     * Returns the MediaSelectionHandler interface rather than a plain value, so callers can change
     * the selection through it.
     */
    MediaSelectionHandler getPageState(ImageBrowserActivity imageBrowserActivity);

    boolean isEnabled();

    boolean isLoading();

    boolean isPageReady(ImageBrowserActivity imageBrowserActivity);

    boolean isZoomed();

    void onPageAttached(ImageBrowserActivity imageBrowserActivity);

    void onPageDestroyed(ImageBrowserActivity imageBrowserActivity);

    void onPageDetached(ImageBrowserActivity imageBrowserActivity);

    void onPageHidden(ImageBrowserActivity imageBrowserActivity);

    void onPageLoaded(ImageBrowserActivity imageBrowserActivity);

    void onPagePaused(ImageBrowserActivity imageBrowserActivity);

    void onPageRecycled(ImageBrowserActivity imageBrowserActivity);

    void onPageReset(ImageBrowserActivity imageBrowserActivity);

    void onPageResumed(ImageBrowserActivity imageBrowserActivity);

    void onPageShown(ImageBrowserActivity imageBrowserActivity);

    void onPageStart(ImageBrowserActivity imageBrowserActivity);

    void setPageIndex(ImageBrowserActivity imageBrowserActivity, int index);

    void setPageOffset(ImageBrowserActivity imageBrowserActivity, int offset);

    void setPageScale(ImageBrowserActivity imageBrowserActivity, float scale);

    void unbindPage(ImageBrowserActivity imageBrowserActivity, int position);
}
