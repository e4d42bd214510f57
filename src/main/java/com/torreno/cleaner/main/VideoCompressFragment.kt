/*
 * Lists every video from the media repository for compression in a two-column grid, with a sort
 * menu and a summary of count, total size and estimated saving. initView binds the views by hand
 * and throws if any required one is missing. loadData waits for the repository flag, then
 * applySort builds the adapter rows and updateSummary derives totals from sortedItems. EventBus
 * handlers keep the list current: deletions remove matching rows, and new videos are inserted at
 * the front of the repository list, which is then sorted again. updateSummary does nothing until
 * applySort or a delete has set sortedItems.
 */
package com.torreno.cleaner.main

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding2.FragmentCompressVideoBinding
import app.callbacks.ActionRouter
import app.callbacks.ClickHandler
import app.callbacks.ItemDelegate
import com.google.android.flexbox.FlexboxLayout
import com.torreno.cleaner.CommonScanFragment
import com.torreno.cleaner.R
import com.torreno.cleaner.common.widget.SortMenuView
import cleaner.events.ImageDeleteEvent
import cleaner.events.ImageItemEvent
import app.util5.AppUtil
import app.gallery2.MediaRepository
import app.cleaner.media.CompressVideoItem
import media.ImageItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.PreferenceStore
import app.recycler.models.BindableModel
import app.recycler.models.ItemAdapter
import app.util2.AppUtils
import app.common.SortComparator
import collection.CollectionUtils
import app.video.BitrateCalculator
import app.ui.adapter.EmptyTextItem

class VideoCompressFragment : CommonScanFragment() {
    /**
     * Assigned only when initView finds every required view; updateSummary writes into it.
     */
    lateinit var binding: FragmentCompressVideoBinding

    var loaded = false

    val adapter = ItemAdapter()

    /**
     * Null until the first applySort; it holds whatever list the summary is computed from.
     */
    var sortedItems: List<ImageItem>? = null

    override fun getLayoutId(): Int = R.layout.fragment_compress_video

    override fun initView(contentView: View) {
        // Every listed child view is required; the first missing one is reported by its id
        var id = R.id.filter_bar
        // id is advanced before each lookup, so if sort_icon is missing, id still names sort_icon
        // and the exception reports it.
        if (ViewBindings.findChildViewById<FlexboxLayout>(contentView, R.id.filter_bar) != null) {
            id = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(contentView, R.id.recycler_view)
            if (recyclerView != null) {
                id = R.id.saved_size
                val savedSizeText = ViewBindings.findChildViewById<TextView>(contentView, R.id.saved_size)
                if (savedSizeText != null) {
                    id = R.id.sort_menu
                    val sortMenuView = ViewBindings.findChildViewById<SortMenuView>(contentView, R.id.sort_menu)
                    if (sortMenuView != null) {
                        id = R.id.sort_icon
                        val sortIcon = ViewBindings.findChildViewById<ImageView>(contentView, R.id.sort_icon)
                        if (sortIcon != null) {
                            id = R.id.summary_text
                            val summaryText = ViewBindings.findChildViewById<TextView>(contentView, R.id.summary_text)
                            if (summaryText != null) {
                                id = R.id.title_bar
                                // The filter bar and title bar are checked for presence but not
                                // kept in the binding.
                                if (ViewBindings.findChildViewById<LinearLayout>(contentView, R.id.title_bar) != null) {
                                    binding = FragmentCompressVideoBinding(contentView as ConstraintLayout, recyclerView, savedSizeText, sortMenuView, sortIcon, summaryText)
                                    sortMenuView.sortSelect = ActionRouter(this, 3)
                                    binding.fifth.setOnClickListener(ClickHandler(this, 2))
                                    adapter.register(ItemDelegate(this))
                                    val gridLayoutManager = GridLayoutManager(context, 2)
                                    // Lets the adapter decide how many of the 2 columns each row
                                    // spans.
                                    gridLayoutManager.setSpanSizeLookup(adapter.spanSizeLookup)
                                    binding.second.setLayoutManager(gridLayoutManager)
                                    binding.second.setAdapter(adapter)
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of that
        // view.
        val resourceName = contentView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun loadData() {
        if (!MediaRepository.loaded.get()) {
            return
        }
        loaded = true
        // The saved sort mode defaults to 1 when none was stored.
        applySort(PreferenceStore.prefs.getInt("sort_typevideo", 1))
        updateSummary()
    }

    /**
     * Both lists are ignored; the call only triggers the first load if the repository was not
     * ready earlier.
     */
    override fun showResults(imageItems: List<*>, videoItems: List<*>) {
        if (!loaded) {
            loadData()
        }
    }

    fun applySort(viewMode: Int) {
        val data = mutableListOf<Any>()
        val videos = MediaRepository.videos
        // Mode values differ from comparator codes: 1 uses 4, 2 uses 2, 3 uses 5, and any other
        // value uses 3.
        val sorted: List<ImageItem> = when (viewMode) {
            1 -> CollectionUtils.sorted(videos, SortComparator(4))
            2 -> CollectionUtils.sorted(videos, SortComparator(2))
            3 -> CollectionUtils.sorted(videos, SortComparator(5))
            else -> CollectionUtils.sorted(videos, SortComparator(3))
        }
        sortedItems = sorted
        // An empty repository yields one text row instead of video rows.
        if (sorted.isEmpty()) {
            data.add(EmptyTextItem(AppUtils.getStringRes(R.string.compress_empty), 2))
        } else {
            val it: Iterator<ImageItem> = sorted.iterator()
            while (it.hasNext()) {
                data.add(CompressVideoItem(it.next()))
            }
        }
        // The adapter content is replaced by the rebuilt list of rows.
        ItemAdapter.submit(adapter, data)
    }

    fun updateSummary() {
        sortedItems?.let { sorted ->
            val totalCount = sorted.size
            // Sizes are summed as Long so large libraries do not overflow Int.
            var totalSize = 0L
            val it: Iterator<ImageItem> = sorted.iterator()
            while (it.hasNext()) {
                totalSize += it.next().size
            }
            binding.sixth.text = String.format(AppUtils.getStringRes(R.string.compress_summary), totalCount, AppUtil.formatFileSize(totalSize))
            var savedSize = 0L
            val videos: Iterator<ImageItem> = sorted.iterator()
            while (videos.hasNext()) {
                val item = videos.next()
                // Adds each video's size minus its estimated output; a 100 MB video estimated at
                // 40 MB adds 60 MB, and an estimate above the size makes the total smaller.
                savedSize += item.size - BitrateCalculator.estimateOutputSize(item, 0)
            }
            binding.third.text = AppUtil.formatFileSize(savedSize)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteResult(event: ImageDeleteEvent) {
        val deleted = event.imageItems
        // Counts down per match so the scan stops once every deleted item has been found.
        var remaining = deleted.size
        val toRemove = ArrayList<CompressVideoItem>()
        val it: Iterator<BindableModel> = adapter.items.iterator()
        while (it.hasNext()) {
            val item = it.next()
            // Matching relies on contains, so it uses ImageItem equality.
            if (item is CompressVideoItem && deleted.contains(item.imageItem)) {
                toRemove.add(item)
                remaining--
                if (remaining == 0) break
            }
        }
        // Rows are collected first and removed afterwards, so adapter.items is not changed while
        // it is being iterated.
        val removals: Iterator<CompressVideoItem> = toRemove.iterator()
        while (removals.hasNext()) {
            adapter.removeItem(removals.next())
        }
        // The summary now uses the repository list directly; only its totals matter, so its order
        // does not.
        sortedItems = MediaRepository.videos
        updateSummary()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewVideo(event: ImageItemEvent) {
        val item = event.imageItem
        // The repository list itself gains the item at index 0 before the whole list is sorted
        // again into new rows.
        MediaRepository.videos.add(0, item)
        applySort(PreferenceStore.prefs.getInt("sort_typevideo", 1))
        updateSummary()
    }
}
