/*
 * Drives the home screen's category cards from MediaRepository and SimilarRepository. loadData
 * binds the screenshot and small/large video cards once the media repository reports loaded,
 * installs a scan progress listener and starts the startup check. Main-thread EventBus handlers
 * then refresh the similar and duplicate cards, either from the repository's visible or cached
 * groups or from the event payload, and re-diff the media cards after deletes or moves. The
 * dataLoaded flag separates the first full load from later refreshes, and onDestroyView clears the
 * listener and cancels any running scan.
 */
package com.torreno.cleaner.main

import android.view.View

import androidx.lifecycle.lifecycleScope

import stats.ResultUtils
import bindings.MainFragmentBinding
import app.callbacks.MainFragmentClickListener
import app.callbacks.checkMainFragmentStartup
import app.callbacks.retryMainFragmentStartup
import app.callbacks.ProgressUpdater
import app.callbacks.SimilarRepository
import app.callbacks.ThunkAction
import com.torreno.cleaner.CommonScanFragment
import com.torreno.cleaner.R
import com.torreno.cleaner.common.ScreenHomeView
import com.torreno.cleaner.common.VideoHomeView
import app.device.DeviceIdentifierHelper
import cleaner.events.DuplicateGroupsEvent
import cleaner.events.DuplicateItemsEvent
import cleaner.events.YearReviewEvent
import cleaner.events.ImageDeleteEvent
import cleaner.events.ImagesMovedEvent
import cleaner.events.SimilarResetEvent
import cleaner.events.RestoreChangedEvent
import cleaner.events.SimilarItemsEvent
import cleaner.events.SimilarRefreshEvent
import app.gallery2.MediaRepository
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.PreferenceStore
import app.ui.adapter.UiDispatchTask
import app.util2.AppUtils
import collection.CollectionUtils
import util.EmptyListHolder
import media.ImageItem
import app.utils.MapUtils

class MainFragment : CommonScanFragment() {

    /**
     * Assigned in bindViews; any handler or refreshContent call that runs before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MainFragmentBinding
    /**
     * Set only after loadData finds the repository loaded, so showResults keeps retrying the full
     * load until that happens and onResume skips the similar-card update before it.
     */
    var dataLoaded = false
    var unusedCount = 0
    val refreshCallback = UiDispatchTask(this, 1)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDuplicateUpdate(event: DuplicateGroupsEvent) {
        // The event's fields are not read: the duplicate card is rebuilt by concatenating every
        // group in SimilarRepository.cachedGroups in group order.
        val all = ArrayList<ImageItem>()
        for (g in SimilarRepository.cachedGroups) all.addAll(g)
        binding.duplicateView.updateImages(all, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment
    }

    override fun bindViews(view: View?) {
        // The view must be non-null here, because the !! throws otherwise.
        binding = MainFragmentBinding.bind(view!!)
        // Runs after bind because updatePermissionTip reads binding.permissionTip.
        updatePermissionTip()
        // The seven listeners differ only in the integer passed with the fragment, from 0 for the
        // title to 6 for the screenshot card.
        binding.titleText.setOnClickListener(MainFragmentClickListener(this, 0))
        binding.similarView.setOnClickListener(MainFragmentClickListener(this, 1))
        binding.duplicateView.setOnClickListener(MainFragmentClickListener(this, 2))
        binding.shuffleView.setOnClickListener(MainFragmentClickListener(this, 3))
        binding.largeVideoView.setOnClickListener(MainFragmentClickListener(this, 4))
        binding.smallVideoView.setOnClickListener(MainFragmentClickListener(this, 5))
        binding.screenView.setOnClickListener(MainFragmentClickListener(this, 6))
        binding.yearReview.onTap = ThunkAction(this, 1)
    }

    override fun loadData() {
        // When media is not loaded yet, this asks the repository to refresh and returns without
        // setting dataLoaded, so the next showResults call tries again.
        if (!MediaRepository.loaded.get()) {
            MediaRepository.refreshIfPermitted(ResultUtils.appContext)
            return
        }

        dataLoaded = true

        // Replaced on every successful load and set back to null in onDestroyView.
        SimilarRepository.scanListener = ProgressUpdater(this, 0)

        binding.summaryView.reset()

        // Screenshots are bound as a copy, while the video lists are passed as returned by the
        // repository.
        ScreenHomeView.bindImages(binding.screenView, CollectionUtils.copy(MediaRepository.screenshots))
        VideoHomeView.bindImages(binding.smallVideoView, MediaRepository.getSmallItems())
        VideoHomeView.bindImages(binding.largeVideoView, MediaRepository.getLargeItems())

        // The tips stay visible until refreshAll hides them.
        binding.summaryView.setTipVisible(true)

        val b = binding.summaryView.tipBinding
        AppUtils.show(b.tipLayout1)
        AppUtils.show(b.tipLayout2)

        // Launched in lifecycleScope, so the check is cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch { checkMainFragmentStartup(this@MainFragment) }
    }

    /**
     * Both arguments are ignored, and dataLoaded alone picks between a full load and a diff
     * refresh.
     */
    override fun showResults(imageItems: List<*>, videoItems: List<*>) {
        if (!dataLoaded) {
            loadData()
        } else {
            refreshContent()
        }
    }

    fun refreshContent() {
        val smallItems = MediaRepository.getSmallItems()
        // Each card is rebound only when its shown images differ in content from the repository's,
        // so an unchanged small-video list causes no rebind.
        if (!MapUtils.equalContent(binding.smallVideoView.images, smallItems)) {
            VideoHomeView.bindImages(binding.smallVideoView, smallItems)
        }

        val largeItems = MediaRepository.getLargeItems()
        if (!MapUtils.equalContent(binding.largeVideoView.images, largeItems)) {
            VideoHomeView.bindImages(binding.largeVideoView, largeItems)
        }

        // The comparison uses the live screenshot list, but the card is bound to a copy, just as
        // in loadData.
        if (!MapUtils.equalContent(binding.screenView.images, MediaRepository.screenshots)) {
            ScreenHomeView.bindImages(binding.screenView, CollectionUtils.copy(MediaRepository.screenshots))
        }
    }

    fun updatePermissionTip() {
        // The tip is visible only when permission was requested before and is still missing. For
        // example, asked=true and granted=false shows it, while asked=false on a first launch
        // hides it.
        val asked = PreferenceStore.prefs.getBoolean(
            "read_media_permission_requested", false
        )
        val granted = DeviceIdentifierHelper(requireContext()).hasMediaPermissions()
        AppUtils.setVisible(binding.permissionTip, asked && !granted)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is cleared before the scan is cancelled.
        SimilarRepository.scanListener = null
        SimilarRepository.cancelScan()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteResult(event: ImageDeleteEvent) {
        refreshContent()
        // A delete also resets the summary, while a move refreshes only the cards.
        binding.summaryView.reset()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoveResult(event: ImagesMovedEvent) {
        refreshContent()
    }

    override fun onResume() {
        super.onResume()
        updatePermissionTip()
        // Resuming before the first successful load leaves the similar card untouched.
        if (dataLoaded) {
            binding.similarView.updateImages(SimilarRepository.getVisibleGroups().flatten(), true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSimilarUpdate(event: SimilarRefreshEvent) {
        val groups = SimilarRepository.getVisibleGroups().flatten()
        binding.similarView.updateImages(groups, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEoyEvent(event: YearReviewEvent) {
        // Only kind 1 shows the year review, and no handler here hides it again.
        if (event.kind == 1) {
            AppUtils.show(binding.yearReview)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSimilarUpdate(event: SimilarItemsEvent) {
        // Each element of similarItems is cast unchecked to List<ImageItem>, and the lists are
        // concatenated.
        binding.similarView.updateImages(event.similarItems.flatMap { it as List<ImageItem> }, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDuplicateUpdate(event: DuplicateItemsEvent) {
        binding.duplicateView.updateImages(event.duplicateItems.flatMap { it as List<ImageItem> }, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestoreChanged(event: RestoreChangedEvent) {
        val groups = SimilarRepository.getVisibleGroups().flatten()
        binding.similarView.updateImages(groups, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecalculateEvent(event: SimilarResetEvent) {
        // A reset empties both cards with the false flag, shows the tips again and then relaunches
        // startup through the retry path.
        binding.similarView.updateImages(EmptyListHolder, false)
        binding.summaryView.setTipVisible(true)
        val b = binding.summaryView.tipBinding
        AppUtils.show(b.tipLayout1)
        AppUtils.show(b.tipLayout2)
        binding.duplicateView.updateImages(EmptyListHolder, false)

        lifecycleScope.launch { retryMainFragmentStartup(this@MainFragment) }
    }

    companion object {
        // Shows the cached similar and duplicate groups and hides the summary tips.
        @JvmStatic
        fun refreshAll(fragment: MainFragment) {
            // The similar card shows only the visible groups, while the duplicate card gets every
            // cached group, flattened.
            val visible = SimilarRepository.getVisibleGroups().flatten()
            val flatCluster = ArrayList<ImageItem>()
            for (g in SimilarRepository.cachedGroups) flatCluster.addAll(g)
            fragment.binding.similarView.updateImages(visible, true)
            fragment.binding.duplicateView.updateImages(flatCluster, true)
            val summary = fragment.binding.summaryView
            summary.setTipVisible(false)
            val b = summary.tipBinding
            AppUtils.hide(b.tipLayout1)
            AppUtils.hide(b.tipLayout2)
            // Refreshed after the tips are hidden.
            summary.refresh()
        }
    }
}
