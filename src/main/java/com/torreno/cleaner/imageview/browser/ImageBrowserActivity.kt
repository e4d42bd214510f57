package com.torreno.cleaner.imageview.browser

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.binding2.ImageBrowserActivityBinding
import app.callbacks.ThunkAction
import app.gallery2.DeletionResult
import app.mapsnapshot.MapContainer
import app.motion.DetectorWrapper
import app.recycler.models.BindableModel
import app.recycler.models.ItemAdapter
import app.similar.ImageTypeFunction
import com.torreno.cleaner.image.BaseDeleteActivity
import imagebrowser.BrowserCallback
import imagebrowser.BrowserVariant
import imagebrowser.CleanupPromptItem
import imagebrowser.ImageBrowserAdapterItem
import imagebrowser.ImageBrowserDelegate
import imagebrowser.ImageBrowserPagerDelegate
import imagebrowser.LifecycleState
import imagebrowser.MapLifecycleController
import imagebrowser.MediaDetailsLoader
import imagebrowser.MediaSelectionHandler
import imagebrowser.NearbyLocationLoader
import imagebrowser.OverlayController
import imagebrowser.PagerPageChangeListener
import imagebrowser.RefreshScheduler
import imagebrowser.SelectedUrisCollector
import imagebrowser.currentImageItem
import imagebrowser.findHolderFor
import imagebrowser.nextItem
import kotlinx.coroutines.launch
import media.ImageItem
import prefs.PreferenceStore

/**
 * Full-screen media browser. The items come in the static [browserItems] list (filled by
 * BrowserVariant.startBrowser or SimilarActivity) and the pages are laid out by a [BrowserVariant]:
 * the setting "organizer_operation_mode" picks LEGACY (1) or MODERN (2, the default).
 */
class ImageBrowserActivity : BaseDeleteActivity() {
    lateinit var binding: ImageBrowserActivityBinding

    fun binding(): ImageBrowserActivityBinding = binding

    fun viewBinding(): ImageBrowserActivityBinding = binding

    fun requireBinding(): ImageBrowserActivityBinding = binding

    val items = ArrayList<ImageItem>()
    val images: ArrayList<ImageItem> get() = items
    var browserTitle: String = ""
    val headerTitle: String get() = browserTitle
    var key: String = ""
    var currentIndex: Int = 0
    var lastCurrentItem: ImageItem? = null
    var lastPageHolder: BindableModel? = null

    /** True when opened from a similar group to pick photos; pages then show a selection icon. */
    var similarSelection = false

    lateinit var delegate: ImageBrowserDelegate
    lateinit var albumViewHelper: MediaSelectionHandler
    val adapter = ItemAdapter()
    val itemAdapter: ItemAdapter get() = adapter
    val thumbAdapter = ItemAdapter()
    val recycler: ItemAdapter get() = thumbAdapter

    val detailsLoader by lazy { MediaDetailsLoader(this) }
    val mapHolder = MapLifecycleController { ThunkAction(this, 10).invoke() as MapContainer }
    internal val pagerAdapterRefreshScheduler by lazy {
        RefreshScheduler(BrowserCallback(this, 0), BrowserCallback(this, 1), ImageTypeFunction(11, this))
    }
    var motionDetector: DetectorWrapper? = null
    var overlayController: OverlayController? = null
    var transformer: ViewPager2.PageTransformer? = null
    var pageChangeListener: ViewPager2.OnPageChangeCallback? = null
    var flagged = false
    @JvmField var dragSettled = true
    @JvmField var barsVisible = true
    private var detailCardEnabled = false

    fun pagerDelegate(): ImageBrowserDelegate = delegate

    fun dragController(): ImageBrowserDelegate = delegate

    fun getDetailCardEnabled(): Boolean = detailCardEnabled

    fun getDetailDataRepository(): MediaDetailsLoader = detailsLoader

    fun getMapPreviewCoordinator(): MapLifecycleController = mapHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageBrowserActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        items.addAll(browserItems.filterIsInstance<ImageItem>())
        browserTitle = intent.getStringExtra("title").orEmpty()
        key = intent.getStringExtra("key") ?: browserTitle
        similarSelection = intent.getStringExtra("extra_scenario") == "similar_selection"
        val modern = PreferenceStore.prefs.getInt("organizer_operation_mode", 2) != 1
        delegate = if (modern) BrowserVariant.MODERN else BrowserVariant.LEGACY
        detailCardEnabled = modern
        if (items.isEmpty()) {
            finish()
            return
        }
        delegate.onPageRecycled(this)
        delegate.onPageLoaded(this)
        delegate.onPageShown(this)
        albumViewHelper = delegate.getPageState(this)
        albumViewHelper.exitSelection()

        // After the last photo a prompt page leads back to the first photo not yet sorted.
        lastPageHolder = CleanupPromptItem(items) { index -> scrollTo(index, true) }
        // Modern pages show the keep/delete marks; opened from a similar group they show the selection mark.
        val pages = if (modern && !similarSelection) ImageBrowserPagerDelegate else delegate
        ItemAdapter.setItems(adapter, items.map { pages.createThumbView(this, it) } + listOfNotNull(lastPageHolder))
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(PagerPageChangeListener(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        ItemAdapter.setItems(thumbAdapter, items.map { delegate.createPageView(this, it) })
        thumbAdapter.addDelegate(ImageBrowserAdapterItem(this, if (modern) 3 else 1))
        binding.recyclerView.adapter = thumbAdapter

        val start = intent.getIntExtra("extra_initial_position", 0).coerceIn(0, items.size - 1)
        binding.pager.setCurrentItem(start, false)
        selectPage(start, 0)
        delegate.onPageReset(this)
        delegate.onPageDestroyed(this)
    }

    override fun onResume() {
        super.onResume()
        mapHolder.setState(LifecycleState.RESUMED)
        delegate.onPageReset(this)
    }

    override fun onPause() {
        super.onPause()
        mapHolder.setState(LifecycleState.STARTED)
        delegate.onPagePaused(this)
    }

    override fun onDestroy() {
        mapHolder.destroy()
        if (::delegate.isInitialized) delegate.onPageDetached(this)
        super.onDestroy()
    }

    /** Called by the pager when a page settles; [source] 0 is the first layout, 2 a swipe. */
    fun selectPage(position: Int, source: Int) {
        if (position !in items.indices) return
        val previous = currentIndex
        currentIndex = position
        delegate.setPageIndex(this, position)
        // The modern pages write title and counter in setPageIndex; the legacy bar is written here.
        if (!detailCardEnabled) applyPosition(position)
        // The page left and the page shown are redrawn: only the shown page has its detail card.
        notifyItemChangedFor(items[previous])
        notifyItemChangedFor(items[position])
        binding.recyclerView.scrollToPosition(position)
        val next = nextItem(items[position])
        if (next != null) lifecycleScope.launch { NearbyLocationLoader(this@ImageBrowserActivity, next).start() }
    }

    /** Another page is about to be shown: the pending drag state is dropped. */
    fun prepareForPage() {
        resetCurrentState()
    }

    fun resetPageUi() = prepareForPage()

    fun applyPosition(position: Int) {
        delegate.unbindPage(this, position)
    }

    fun updatePageCounter(position: Int) = applyPosition(position)

    fun refreshHeader() {
        delegate.onPageReset(this)
    }

    fun updateHeader() = refreshHeader()

    fun refreshFooter() {
        delegate.bindPage(this, currentIndex)
    }

    fun updateActionBar() = refreshFooter()

    fun refreshUi() {
        refreshHeader()
        refreshFooter()
    }

    /** The current page's drag feedback (badge, divider) goes back to rest. */
    fun resetCurrentState() {
        if (delegate.isPageReady(this)) delegate.onPageHidden(this)
    }

    /** Rebinds the current page; with [animate] the page change is animated by the adapter. */
    fun refreshCurrent(animate: Boolean) {
        val item = currentImageItem() ?: return
        val holder = findHolderFor(item) ?: return
        adapter.changeItem(holder, if (animate) 2 else 1)
        delegate.setPageIndex(this, currentIndex)
    }

    fun scrollTo(index: Int, animate: Boolean) {
        if (index in items.indices) binding.pager.setCurrentItem(index, animate)
    }

    fun showPage(index: Int, animate: Boolean) = scrollTo(index, animate)

    /** A tap on a thumbnail of the strip. */
    fun onItemClicked(position: Int, source: Int) = scrollTo(position, source != 0)

    fun notifyItemChangedFor(item: ImageItem) {
        val index = items.indexOf(item)
        if (index < 0) return
        findHolderFor(item)?.let { adapter.changeItem(it, 1) }
        thumbAdapter.notifyItemChanged(index, 1)
    }

    fun setBarsVisible(visible: Boolean) {
        barsVisible = visible
        val state = if (visible) View.VISIBLE else View.GONE
        binding.header.root.visibility = state
        binding.toolbarBinding.root.visibility = state
        binding.emptyStateBinding.root.visibility = state
        binding.thumbLayout.visibility = state
    }

    fun toggleMediaControls() = setBarsVisible(!barsVisible)

    fun setDragSettled(settled: Boolean) {
        dragSettled = settled
    }

    /** A swipe on [item] was let go before it counted; its page is drawn again at rest. */
    fun onSwipeCancelled(item: ImageItem) {
        resetCurrentState()
        notifyItemChangedFor(item)
    }

    override fun startDelete() {
        val selected = items.filter { it.isSelected }
        lifecycleScope.launch { SelectedUrisCollector(selected, this@ImageBrowserActivity).collect() }
    }

    override fun removeDeletedItems() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getDeleteCount(): Int = items.count { it.isSelected }

    fun onDeleteResult(result: DeletionResult) = onDeleteResult2(result)

    companion object {
        /** The items handed to the browser; the launcher fills it right before starting it. */
        @JvmField
        val browserItems = ArrayList<Any?>()

        @JvmStatic
        val browseItems: ArrayList<Any?> get() = browserItems

        /** Opens or closes the detail panel (EXIF, address, map) of the current item. */
        @JvmStatic
        fun showInfo(activity: ImageBrowserActivity) {
            activity.delegate.onPageResumed(activity)
        }
    }
}
