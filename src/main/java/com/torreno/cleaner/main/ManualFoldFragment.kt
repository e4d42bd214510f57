/*
 * Shows MediaRepository's images as fold groups in a four-column grid. initViews attaches an
 * ItemAdapter with two FoldItemDelegate instances to the grid, and the adapter also supplies the
 * span sizes. loadData copies the repository's images and passes them to LoadFoldGroupsCoroutine.
 * The loaded flag makes showResults start only the first load. A delete event sets a flag that
 * defers the reload until the page resumes, while a move event reloads straight away.
 */
package com.torreno.cleaner.main

import app.recycler.models.ItemAdapter
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.FoldItemDelegate
import app.callbacks.LoadFoldGroupsCoroutine
import com.torreno.cleaner.CommonScanFragment
import com.torreno.cleaner.R
import app.coroutine.CoroutineLauncher
import cleaner.events.ImageDeleteEvent
import cleaner.events.ImagesMovedEvent
import app.gallery2.MediaRepository
import app.binding2.FrameRecyclerBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManualFoldFragment : CommonScanFragment() {

    private lateinit var binding: FrameRecyclerBinding
    /**
     * Created with the fragment, so the delegates and the span lookup that initViews wires to it
     * all share this one instance.
     */
    val adapter = ItemAdapter()
    /**
     * A delete event sets this and onPageResume clears it, so a deletion causes one reload the
     * next time the page is shown.
     */
    private var needsRefresh = false
    /**
     * Set only after the repository has finished loading; while it is false, each showResults call
     * tries loadData again.
     */
    private var loaded = false

    override fun getLayoutId(): Int = R.layout.fragment_manual_fold

    override fun initViews(contentView: View) {
        // Bind the recycler view, failing with the missing view's resource name
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(contentView, R.id.recyclerview)
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.recyclerview)
            )
        binding = FrameRecyclerBinding(contentView as FrameLayout, recyclerView, 1)
        adapter.addDelegate(FoldItemDelegate(this, 0))
        adapter.addDelegate(FoldItemDelegate(this, 1))
        val lm = GridLayoutManager(context, 4)
        lm.spanSizeLookup = adapter.spanSizeLookup
        binding.recyclerView.layoutManager = lm
        binding.recyclerView.adapter = adapter
    }

    override fun loadData() {
        // Nothing is built until the repository reports it has loaded, and loaded stays false so a
        // later showResults retries.
        if (!MediaRepository.loaded.get()) return
        loaded = true
        val list = if (MediaRepository.loaded.get()) {
            MediaRepository.images
        } else {
            emptyList()
        }
        // The coroutine receives its own ArrayList copy of the images, not the repository's list
        // object.
        val items = ArrayList(list)
        CoroutineLauncher.launch(lifecycleScope, null, LoadFoldGroupsCoroutine(this, items), 3)
    }

    override fun onPageResume() {
        super.onPageResume()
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
        // Unlike a deletion, a move reloads immediately, even when this page is not the one being
        // shown.
        loadData()
    }
}
