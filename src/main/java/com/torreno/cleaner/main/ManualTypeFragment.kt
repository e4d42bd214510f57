/*
 * Shows how many screenshots and videos MediaRepository holds, as two counters. initViews checks
 * that six views exist, builds the binding from the root and five of them, and attaches
 * ManualTypeClickListener to two views with the indexes 0 and 1. loadData copies the two list
 * sizes into the counters once the repository is loaded, and showResults triggers the first load.
 * A delete event marks the counters stale until the page resumes, while a move event refreshes
 * them at once.
 */
package com.torreno.cleaner.main

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.FragmentManualTypeBinding
import app.callbacks.ManualTypeClickListener
import com.factory.framework.ui.RoundLinearLayout
import com.torreno.cleaner.CommonScanFragment
import com.torreno.cleaner.R
import cleaner.events.ImageDeleteEvent
import cleaner.events.ImagesMovedEvent
import app.gallery2.MediaRepository
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManualTypeFragment : CommonScanFragment() {

    private lateinit var binding: FragmentManualTypeBinding
    private var needsRefresh = false
    private var loaded = false

    override fun getLayoutId(): Int = R.layout.fragment_manual_type

    override fun initViews(contentView: View) {
        // Bind every required view; the id of the first missing one is reported
        var id = R.id.screenshot_num
        val countView = ViewBindings.findChildViewById<TextView>(contentView, id)
        if (countView != null) {
            id = R.id.screenshot_layout
            val screenshotLayout = ViewBindings.findChildViewById<LinearLayout>(contentView, id)
            if (screenshotLayout != null) {
                id = R.id.type_divider
                val divider = ViewBindings.findChildViewById<View>(contentView, id)
                if (divider != null) {
                    id = R.id.type_card
                    // The type card is only checked for presence and is not passed to the binding.
                    if (ViewBindings.findChildViewById<RoundLinearLayout>(contentView, id) != null) {
                        id = R.id.video_num
                        val videoCountView = ViewBindings.findChildViewById<TextView>(contentView, id)
                        if (videoCountView != null) {
                            id = R.id.video_item
                            val videoLayout = ViewBindings.findChildViewById<LinearLayout>(contentView, id)
                            if (videoLayout != null) {
                                binding = FragmentManualTypeBinding(
                                    contentView as LinearLayout,
                                    countView, screenshotLayout, divider, videoCountView, videoLayout
                                )
                                // Each listener receives this fragment and its own index: 0 for
                                // the screenshot row and 1 for the binding's footerView.
                                screenshotLayout.setOnClickListener(ManualTypeClickListener(this, 0))
                                binding.footerView.setOnClickListener(ManualTypeClickListener(this, 1))
                                return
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

    override fun loadData() {
        // When the repository is not ready, this leaves loaded false, so the next showResults
        // calls loadData again.
        if (!MediaRepository.loaded.get()) return
        loaded = true
        val videos = MediaRepository.videos
        // Only the list sizes are displayed, as plain digit strings such as "12".
        binding.statusView.text = videos.size.toString()
        val screenshots = MediaRepository.screenshots
        binding.headerView.text = screenshots.size.toString()
    }

    override fun onPageResume() {
        super.onPageResume()
        // A deletion seen while the page was hidden is applied here once, because the flag is
        // cleared before the reload.
        if (needsRefresh) {
            needsRefresh = false
            loadData()
        }
    }

    override fun showResults(imageItems: MutableList<Any?>, videoItems: MutableList<Any?>) {
        if (!loaded) {
            loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteResult(event: ImageDeleteEvent) {
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoveResult(event: ImagesMovedEvent) {
        // A move refreshes the counters immediately, whereas a deletion waits for onPageResume.
        loadData()
    }
}
