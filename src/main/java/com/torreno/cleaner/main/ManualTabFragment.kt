/*
 * Hosts three manual-cleaning tab pages above a header that summarises review progress. initViews
 * checks that seven views exist, builds the binding from the root and four of them, then fills the
 * header through updateStats, while getPages supplies the tabs. updateStats combines the number of
 * stored preference entries, the repository's image total and the pending delete list. It runs
 * again on the main thread for status, swipe, delete and restore events. The fragment stays
 * registered with EventBus from onCreate to onDestroy.
 */
package com.torreno.cleaner.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding2.FragmentManualTabBinding
import app.callbacks.ClickHandler
import com.factory.framework.base.BaseScrollTabGroupFragment
import com.factory.framework.ui.BugFixViewPager
import com.factory.framework.ui.RoundFrameLayout
import com.google.android.material.tabs.TabLayout
import com.torreno.cleaner.R
import cleaner.events.ImageDeleteEvent
import cleaner.events.ImageStatusEvent
import cleaner.events.RestoreChangedEvent
import cleaner.events.SwipeChangedEvent
import app.gallery2.MediaRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.PrefsStore
import tab.TabEntry
import app.util5.AppUtil

class ManualTabFragment : BaseScrollTabGroupFragment() {

    private lateinit var binding: FragmentManualTabBinding

    override fun getLayoutId(): Int = R.layout.fragment_manual_tab

    override fun initViews(contentView: View) {
        // Bind every required view; the id of the first missing one is reported
        var id = R.id.delete_entry
        val headerView = ViewBindings.findChildViewById<TextView>(contentView, id)
        if (headerView != null) {
            // Before each lookup, id is set to the view about to be checked, so a lookup that
            // returns null leaves id naming that view for the message below.
            id = R.id.view_pager
            if (ViewBindings.findChildViewById<BugFixViewPager>(contentView, id) != null) {
                id = R.id.photo_count
                val detailView = ViewBindings.findChildViewById<TextView>(contentView, id)
                if (detailView != null) {
                    id = R.id.progress_bar
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(contentView, id)
                    if (progressBar != null) {
                        id = R.id.progress_text
                        val footerView = ViewBindings.findChildViewById<TextView>(contentView, id)
                        if (footerView != null) {
                            id = R.id.tab_frame
                            if (ViewBindings.findChildViewById<RoundFrameLayout>(contentView, id) != null) {
                                id = R.id.tab_layout
                                if (ViewBindings.findChildViewById<TabLayout>(contentView, id) != null) {
                                    id = R.id.top_layout
                                    if (ViewBindings.findChildViewById<LinearLayout>(contentView, id) != null) {
                                        // The view pager, tab frame, tab layout and top layout are
                                        // only checked for presence. The binding keeps the root
                                        // plus the two text views, the progress bar and the
                                        // progress text.
                                        binding = FragmentManualTabBinding(
                                            contentView as ConstraintLayout,
                                            headerView, detailView, progressBar, footerView
                                        )
                                        // Must come after binding is assigned, because updateStats
                                        // writes into the bound views.
                                        updateStats()
                                        binding.headerView.setOnClickListener(ClickHandler(this, 0))
                                        // Returning here skips the throw, which is reached only
                                        // when one of the nested lookups found nothing.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + contentView.resources.getResourceName(id)
        )
    }

    /**
     * Each entry pairs a page fragment class with its tab title string, and a new list is built on
     * every call.
     */
    override fun getPages(): ArrayList<TabEntry> {
        val pages = arrayListOf<TabEntry>()
        pages.add(TabEntry(ManualCleanFragment::class.java, getString(R.string.manual_tab_im)))
        pages.add(TabEntry(ManualFoldFragment::class.java, getString(R.string.manual_tab_fold)))
        pages.add(TabEntry(ManualTypeFragment::class.java, getString(R.string.manual_tab_type)))
        return pages
    }

    private fun updateStats() {
        // Every entry in the preference store counts as an examined item, whatever it holds. A
        // null store or map counts as 0.
        val examinedIds = PrefsStore.prefs?.all?.size ?: 0
        val allItems = if (MediaRepository.loaded.get()) MediaRepository.images else emptyList()
        val total = allItems.size

        // Checking total first keeps the division below from dividing by zero, so an empty or
        // unloaded repository shows 0%.
        if (total > 0) {
            // Integer division truncates. For example, 37 entries over 150 images gives 3700 / 150
            // = 24, which is shown as "24%" and also set as the bar's progress.
            val pct = (examinedIds * 100) / total
            binding.footerView.text = getString(R.string.manual_progress, "$pct%")
            binding.statusView.progress = pct
        } else {
            binding.footerView.text = getString(R.string.manual_progress, "0%")
            binding.statusView.progress = 0
        }

        // Shows the raw counts behind the percentage, for example 37 and 150.
        binding.detailView.text = getString(R.string.manual_examined, examinedIds, total)

        // The header summarises the pending delete list. It shows the number of items and the sum
        // of their size values, formatted by AppUtil.formatFileSize.
        val images = PrefsStore.getDeleteList()
        val totalSize = images.sumOf { it.size }
        binding.headerView.text = String.format(
            getString(R.string.manual_pending_summary),
            images.size.toString(), AppUtil.formatFileSize(totalSize)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the four subscriber methods receive events
        // for the fragment's whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageStatusChanged(event: ImageStatusEvent) {
        updateStats()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwipChanged(event: SwipeChangedEvent) {
        updateStats()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteResult(event: ImageDeleteEvent) {
        updateStats()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestoreChanged(event: RestoreChangedEvent) {
        updateStats()
    }
}
