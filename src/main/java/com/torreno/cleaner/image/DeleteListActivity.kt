/*
 * Lists the photos queued for deletion in a four-column grid, all preselected, and deletes them
 * through the BaseDeleteActivity flow. onCreate binds the views, registers two item binders and
 * the button and title listeners, then fills the adapter from PrefsStore.getDeleteList or with a
 * single empty-text item. selectedItems is the shared state: it drives the delete count, the
 * selection summary, the title text and which entries removeDeletedItems clears. After a deletion
 * the entries leave storage and the grid, are recorded with MediaRepository, and
 * DeleteFinishActivity opens with their count and total size.
 */
package com.torreno.cleaner.image

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.hjq.bar.TitleBar
import com.torreno.cleaner.R
import app.similar.DeleteListClickListener
import app.similar.deleteListCoroutine
import app.similar.DeleteListItemBinder
import app.gallery2.MediaRepository
import media.ImageItem
import handlers.BarClickListener
import app.ui.adapter.EmptyTextItem
import app.coroutine.CoroutineLauncher
import app.cleaner.media.PhotoItem
import app.recycler.models.ItemAdapter
import app.prefs.PrefsStore
import app.util2.AppUtils
import app.util5.AppUtil
import app.binding2.ActivityDeleteListBinding

class DeleteListActivity : BaseDeleteActivity() {
    private lateinit var binding: ActivityDeleteListBinding
    val adapter = ItemAdapter()
    /**
     * Built once per activity and added to the grid only when the stored delete list is empty.
     */
    private val emptyItem: EmptyTextItem = EmptyTextItem(
        AppUtils.getStringRes(R.string.delete_list_empty_text),
        4
    )

    /**
     * Holds the PhotoItem wrappers currently chosen; the same instances are put into the adapter
     * list in onCreate.
     */
    val selectedItems = ArrayList<PhotoItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_delete_list, null, false)
        // id tracks the current lookup so the exception reports the first missing view; bottom_bar
        // is required but not stored.
        var id = R.id.bottom_bar
        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
            id = R.id.first_button
            val firstButton = ViewBindings.findChildViewById<FrameLayout>(view, id)
            if (firstButton != null) {
                id = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (recyclerView != null) {
                    id = R.id.second_button
                    val secondButton = ViewBindings.findChildViewById<FrameLayout>(view, id)
                    if (secondButton != null) {
                        id = R.id.selection_text
                        val selectionText = ViewBindings.findChildViewById<TextView>(view, id)
                        if (selectionText != null) {
                            id = R.id.title_bar
                            val titleBar = ViewBindings.findChildViewById<TitleBar>(view, id)
                            if (titleBar != null) {
                                val root = view as ConstraintLayout
                                binding = ActivityDeleteListBinding(
                                    root, firstButton, recyclerView, secondButton, selectionText, titleBar
                                )
                                setContentView(root)

                                binding.titleBar.setOnTitleBarListener(BarClickListener(this, 19))
                                adapter.register(DeleteListItemBinder(this, 0))
                                adapter.register(DeleteListItemBinder(this, 1))
                                binding.firstButton.setOnClickListener(DeleteListClickListener(this, 0))
                                binding.secondButton.setOnClickListener(DeleteListClickListener(this, 1))
                                // 布局管理器
                                val layoutManager =
                                    GridLayoutManager(this, 4)

                                // The adapter's span lookup decides how many of the 4 columns each
                                // item occupies.
                                layoutManager.setSpanSizeLookup(adapter.createSpanSizeLookup())
                                binding.recyclerView.setLayoutManager(layoutManager)
                                binding.recyclerView.setAdapter(adapter)

                                val newList = ArrayList<Any?>()
                                val oldList: MutableList<ImageItem> = PrefsStore.getDeleteList()
                                // With an empty stored list the grid holds only emptyItem and
                                // nothing is selected, so both buttons start disabled.
                                if (oldList.isEmpty()) {
                                    newList.add(emptyItem)
                                } else {
                                    for (oldItem in oldList) {
                                        // Every stored item is marked selected and wrapped, so the
                                        // screen opens with all of them chosen.
                                        oldItem.selected = true
                                        val item = PhotoItem(oldItem)
                                        selectedItems.add(item)
                                        newList.add(item)
                                    }
                                }
                                ItemAdapter.setItems(adapter, newList)
                                // Called after the items are set, since updateTitle compares the
                                // selection with adapter.itemCount.
                                updateSelectionUi()
                                updateTitle()
                                return
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun getDeleteCount(): Int {
        return selectedItems.size
    }

    override fun startDelete() {
        // The deletion runs in lifecycleScope, so it is cancelled when this activity is destroyed.
        CoroutineLauncher.launch(
            lifecycleScope, null, deleteListCoroutine(this), 3
        )
    }

    override fun removeDeletedItems() {
        // 从数据仓库移除已删除项
        for (item in selectedItems) {
            PrefsStore.clearStatus(item.imageItem)
        }

        // 从界面列表移除已删除项
        for (item in selectedItems) {
            adapter.removeItem(item)
        }

        // map builds a new list, so the snapshot survives selectedItems.clear() and feeds both the
        // repository and the finish screen. Example: two photos of 1,000,000 and 500,000 bytes
        // give photoNum 2 and photoSize 1,500,000.
        val deleted = selectedItems.map { it.imageItem }
        MediaRepository.recordDeletion(this, deleted)
        selectedItems.clear()
        updateSelectionUi()
        // the finish screen tells how many went and how much room they freed
        startActivity(
            android.content.Intent(this, DeleteFinishActivity::class.java)
                .putExtra("title", getString(R.string.delete_list_tab_delete))
                .putExtra("photoNum", deleted.size)
                .putExtra("photoSize", deleted.sumOf { it.size })
        )
    }

    /**
     * 更新选中删除部分的 UI
     */
    fun updateSelectionUi(): Unit {
        // Both buttons are enabled only while at least one item is selected.
        binding.firstButton.setEnabled(
            !selectedItems.isEmpty()
        )
        binding.secondButton.setEnabled(
            !selectedItems.isEmpty()
        )
        // 拿到当前已经选中的 item 的总大小
        val totalGroupLength = selectedItems.fold(0L) { sum, element ->
            sum + element.imageItem.size
        }
        // 格式化大小
        val size = AppUtil.formatFileSize(totalGroupLength)
        binding.selectionText.text = String.format(
            AppUtils.getStringRes(R.string.selected_photo_and_size),
            selectedItems.size, size
        )
    }

    /**
     * 更新标题栏 TitleBar 上的 Text
     */
    fun updateTitle(): Unit {
        // Equal counts switch the right-hand text to the deselect string; otherwise it shows the
        // select-all string. With 5 items all selected it shows app_not_select_all. With only the
        // empty item, 0 differs from 1, so it shows app_select_all.
        if (selectedItems.size == adapter.itemCount) {
            binding.titleBar.rightView.text = getString(R.string.app_not_select_all)
        } else {
            binding.titleBar.rightView.text = getString(R.string.app_select_all)
        }
    }
}
