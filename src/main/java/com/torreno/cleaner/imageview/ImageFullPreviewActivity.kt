/*
 * Shows a four-column grid of the images in the companion's sharedItems list, each wrapped in a
 * SimilarImageItem, and scrolls to the "index" extra. onCreate binds the views by hand, gives five
 * buttons ImageFullPreviewClickListener codes 0 to 4, attaches a RecyclerTouchListener and fills
 * the adapter. Marked state is read from PrefsStore: updateSummary shows the count and size of the
 * stored delete list, and updateSelectedCount counts rows whose stored status is 1 or 2.
 * setItemSelected keeps selectedItems in step with each row's selected flag, and an
 * ImageDeleteEvent removes the deleted images from the grid. sharedItems must be filled before
 * launch and is cleared when the activity is finally destroyed.
 */
package com.torreno.cleaner.imageview

import app.callbacks.ActionRouter
import app.callbacks.ItemDelegate
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.recycler.models.ItemAdapter
import com.factory.framework.base.BaseToolbarActivity
import com.factory.framework.ui.RoundFrameLayout
import media.ImageItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.misc.Delegate
import app.cleaner.media.SimilarImageItem
import mb.RecyclerTouchListener
import app.binding.ImageFullPreviewBinding
import org.greenrobot.eventbus.ThreadMode
import cleaner.events.ImageDeleteEvent
import cleaner.events.ImagePositionEvent
import app.prefs.PrefsStore
import app.imageui.ImageFullPreviewClickListener
import app.util5.AppUtil
import com.torreno.cleaner.R

class ImageFullPreviewActivity : BaseToolbarActivity() {

    /**
     * Set in onCreate once every required view is found; if one is missing, onCreate throws before
     * this is assigned.
     */
    lateinit var binding: ImageFullPreviewBinding

    /**
     * Public so that the companion's setItemSelected can reach it through the activity.
     */
    val adapter = ItemAdapter()
    private var _title: String? = ""
    /**
     * LinkedHashSet ignores a second add of the same item and keeps the order of selection;
     * updateActionButtons dims two controls while it is empty.
     */
    val selectedItems = LinkedHashSet<SimilarImageItem>()
    var isBusy = false
    /**
     * Clamped to the list's range in onCreate before it is used.
     */
    private var initialIndex = 0
    var touchListener: RecyclerTouchListener? = null

    /** True while the grid is in selection mode: taps select instead of closing. */
    var hasPendingChange = false

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        EventBus.getDefault().register(this)

        _title = intent.getStringExtra("title")
        intent.getIntExtra("year", 0)
        intent.getIntExtra("month", 0)
        initialIndex = intent.getIntExtra("index", 0)

        // 绑定视图，缺少必需视图时抛出异常
        val root = layoutInflater.inflate(R.layout.image_full_preview, null, false)
        // missingId tracks each lookup, so the exception below names the view that was absent.
        var missingId = R.id.back_button
        var bound: ImageFullPreviewBinding? = null
        run bind@{
            val shareButton = ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@bind
            missingId = R.id.tool_layout
            val toolLayout = ViewBindings.findChildViewById<LinearLayout>(root, missingId) ?: return@bind
            missingId = R.id.delete_entry
            val deleteButton = ViewBindings.findChildViewById<LinearLayout>(root, missingId) ?: return@bind
            missingId = R.id.select_circle
            val selectCircle = ViewBindings.findChildViewById<RoundFrameLayout>(root, missingId) ?: return@bind
            missingId = R.id.selected_count
            val selectedCountText = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@bind
            missingId = R.id.selected_size
            val sizeText = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@bind
            missingId = R.id.select_all_frame
            val selectAllFrame = ViewBindings.findChildViewById<RoundFrameLayout>(root, missingId) ?: return@bind
            missingId = R.id.preview_title
            val titleText = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@bind
            missingId = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, missingId) ?: return@bind
            missingId = R.id.select
            val cancelButton = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@bind
            missingId = R.id.summary_text
            val pageCountText = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@bind
            missingId = R.id.top_layout
            ViewBindings.findChildViewById<LinearLayout>(root, missingId) ?: return@bind
            // Arguments are passed by position, so their order must follow the binding's
            // constructor.
            bound = ImageFullPreviewBinding(
                root as LinearLayout,
                shareButton,
                toolLayout,
                deleteButton,
                selectCircle,
                selectedCountText,
                sizeText,
                selectAllFrame,
                titleText,
                recyclerView,
                cancelButton,
                pageCountText,
            )
        }
        binding = bound
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        setContentView(root)

        // 按钮点击
        binding.cancelButton.setOnClickListener(ImageFullPreviewClickListener(this, 0))
        binding.selectCircle.setOnClickListener(ImageFullPreviewClickListener(this, 1))
        binding.selectAllFrame.setOnClickListener(ImageFullPreviewClickListener(this, 2))
        binding.shareButton.setOnClickListener(ImageFullPreviewClickListener(this, 3))
        binding.deleteButton.setOnClickListener(ImageFullPreviewClickListener(this, 4))

        touchListener = RecyclerTouchListener(
            binding.recyclerView,
            Delegate(this, 24),
        )
        binding.recyclerView.addOnItemTouchListener(touchListener!!)

        // 配置 GridLayoutManager + spanSizeLookup
        adapter.register(ItemDelegate(this))
        val layoutManager = GridLayoutManager(this, 4)
        // Taking the lookup from the adapter lets it decide how many of the 4 columns each row
        // spans.
        layoutManager.spanSizeLookup = adapter.spanSizeLookup
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // 从共享列表加载照片数据，绑定到 SimilarImageItem
        val photos = sharedItems
        // Defaults to false when absent and is passed into every SimilarImageItem.
        val hideKeep = intent.getBooleanExtra("extra_hide_keep_flag", false)
        // Each image gets its own ActionRouter, built with code 13 and bound to this activity.
        adapter.setItems(photos.map { SimilarImageItem(it, hideKeep, ActionRouter(this, 13)) })

        // 滚动到初始位置
        val lastIndex = photos.lastIndex
        // An empty list gives lastIndex -1, so no scroll happens; otherwise the index is clamped,
        // e.g. 15 with 10 photos scrolls to 9 and -3 scrolls to 0.
        if (lastIndex >= 0) {
            binding.recyclerView.scrollToPosition(initialIndex.coerceIn(0, lastIndex))
        }

        // 初始化 UI 文本
        binding.titleText.text = _title

        updateSummary()
        updateSelectedCount(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteResult(event: ImageDeleteEvent) {
        // 根据事件中的照片列表，在 adapter 中找到对应的 SimilarImageItem 并移除
        val deleted = event.imageItems
        // Matches are collected first and removed afterwards, so adapter.items is not changed
        // while it is being filtered; a row matches when its imageItem is found in the event's
        // list.
        val toRemove = adapter.items.filterIsInstance<SimilarImageItem>().filter { it.imageItem in deleted }
        for (item in toRemove) {
            adapter.removeItem(item)
        }
        updateSummary()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After a configuration change the list is kept so the recreated activity can load it
        // again in onCreate; a real finish empties it.
        if (!isChangingConfigurations) sharedItems.clear()
        EventBus.getDefault().unregister(this)
    }

    // ──────────────────────────────────────────────
    //  内部方法
    // ──────────────────────────────────────────────

    fun updateSummary() {
        // The count and size come from the stored delete list, not from adapter rows or
        // selectedItems.
        val selectedRecords = PrefsStore.getDeleteList()
        val selectedSize = selectedRecords.sumOf { it.size }
        binding.selectedCountText.text = selectedRecords.size.toString()
        binding.sizeText.text = AppUtil.formatFileSize(selectedSize)
    }

    // 统计已标记（状态 1 或 2）的数量；scrollToNext 时发送第一个未标记项的位置
    fun updateSelectedCount(scrollToNext: Boolean) {
        var count = 0
        var scrolled = false
        adapter.items.forEachIndexed { idx, model ->
            if (model is SimilarImageItem) {
                val img = model.imageItem
                // The stored value is comma-separated and its first field is the status; no prefs
                // or no entry gives "-1", which counts as unmarked, while a value starting with
                // "1" or "2" counts as marked.
                val storedValue = PrefsStore.prefs?.getString(img?.key(), null)
                val status = if (storedValue != null) storedValue.split(",")[0] else "-1"
                val isSelected = status == "1" || status == "2"
                if (isSelected) {
                    count++
                } else if (!scrolled && scrollToNext) {
                    EventBus.getDefault().post(ImagePositionEvent(idx))
                    scrolled = true
                }
            }
        }
        // The denominator is adapter.itemCount, which includes rows that are not SimilarImageItem;
        // 3 marked rows out of 10 show as "3/10".
        binding.pageCountText.text = "$count/${adapter.itemCount}"
    }

    fun updateActionButtons() {
        // Both controls drop to half opacity while nothing is selected.
        binding.selectAllFrame.alpha = if (selectedItems.size > 0) 1.0f else 0.5f
        binding.selectCircle.alpha = if (selectedItems.size > 0) 1.0f else 0.5f
    }

    companion object {
        /**
         * 共享的照片列表。Activity 在 onCreate 时从此列表加载数据，
         * 并在 onDestroy 时清空。
         */
        val sharedItems = ArrayList<ImageItem>()

        /**
         * The activity is passed in explicitly so that run can reach its adapter and selection
         * list.
         */
        fun setItemSelected(activity: ImageFullPreviewActivity, position: Int, selected: Boolean) {
            // Inside run, adapter and selectedItems resolve against the activity that was passed
            // in.
            activity.run {
                adapter.getItem(position).apply {
                    (this as? SimilarImageItem).let { item ->
                        item?.selected = selected
                    }
                    // Passing payload 1 lets the adapter update the row with a partial bind rather
                    // than a full rebind.
                    adapter.notifyItemChanged(position, 1)
                    // 维护 selectedItems
                    if (this is SimilarImageItem) {
                        // The set follows the flag that was just written, and adding an item that
                        // is already present has no effect.
                        if (this.selected) selectedItems.add(this) else selectedItems.remove(this)
                    }
                }
            }
        }
    }
}
