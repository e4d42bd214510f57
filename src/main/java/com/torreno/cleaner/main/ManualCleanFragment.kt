/*
 * Lists the media library as a four-column grid of year headers, each followed by its month
 * groups, built from MediaRepository.itemsByDate once the repository reports loaded. Deletions
 * only mark needsReload, and the rebuild waits until the page is shown again. Restores and swipe
 * events without a year rebuild at once. Image-status events and per-month swipe events redraw
 * only the matching month rows with payload 1.
 */
package com.torreno.cleaner.main

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import app.binding2.FrameRecyclerBinding
import com.torreno.cleaner.CommonScanFragment
import com.torreno.cleaner.R
import cleaner.events.ImageDeleteEvent
import cleaner.events.ImageStatusEvent
import cleaner.events.RestoreChangedEvent
import cleaner.events.SwipeChangedEvent
import app.gallery2.MediaRepository
import app.cleaner.media.CountItem
import app.cleaner.media.MonthGroupItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.recycler.models.ItemAdapter

class ManualCleanFragment : CommonScanFragment() {

    lateinit var binding: FrameRecyclerBinding
    val adapter = ItemAdapter()
    var dataLoaded = false
    /**
     * Set by onDeleteResult and consumed by onPageShown.
     */
    var needsReload = false

    override fun getLayoutId(): Int {
        return R.layout.frame_recycler_fragment
    }

    override fun bindViews(view: View?) {
        binding = FrameRecyclerBinding.bind(view!!)
        // The grid has four spans, and the adapter's spanSizeLookup decides how many each item
        // takes.
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.spanSizeLookup = adapter.spanSizeLookup
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(adapter)
    }

    override fun loadData() {
        // Returns without asking the repository to refresh; dataLoaded stays false, so a later
        // showResults call retries.
        if (!MediaRepository.loaded.get()) {
            return
        }
        dataLoaded = true
        // Repeats the loaded check made just above and falls back to an empty map.
        val itemsMap =
            if (MediaRepository.loaded.get()) MediaRepository.itemsByDate else LinkedHashMap()
        val list: ArrayList<Any> = ArrayList()
        // Keys are parsed with toInt, so a non-numeric key throws NumberFormatException. A year
        // entry holding two months yields one CountItem followed by two MonthGroupItems, in map
        // iteration order.
        for ((key, value) in itemsMap.entries) {
            val year = key.toInt()
            list.add(CountItem(year))
            for ((key1, value1) in value.entries) {
                val month = key1.toInt()
                list.add(MonthGroupItem(value1, year, month))
            }
        }
        // Replaces the whole list on every call.
        adapter.setItems(list)
    }

    override fun onPageShown() {
        super.onPageShown()
        // The flag is cleared before loadData runs.
        if (needsReload) {
            needsReload = false
            loadData()
        }
    }

    override fun showResults(imageItems: List<*>, videoItems: List<*>) {
        // Once data is loaded, later results are ignored here.
        if (!dataLoaded) {
            loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteResult(event: ImageDeleteEvent) {
        needsReload = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageStatusChanged(event: ImageStatusEvent) {
        // The month group holding the image redraws its progress with payload 1.
        for (model in adapter.models) {
            // Every month group containing the image is updated, and each check scans that group's
            // items.
            if (model is MonthGroupItem && model.items.contains(event.image)) {
                adapter.updateItem(model, 1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestoreChanged(event: RestoreChangedEvent) {
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwipChanged(event: SwipeChangedEvent) {
        val year = event.year
        // A positive year redraws only the matching month groups, while zero or a negative year
        // rebuilds the whole list.
        if (year > 0) {
            for (model in adapter.models) {
                if (model is MonthGroupItem && model.year == year && model.month == event.month) {
                    adapter.updateItem(model, 1)
                }
            }
        } else {
            loadData()
        }
    }
}
