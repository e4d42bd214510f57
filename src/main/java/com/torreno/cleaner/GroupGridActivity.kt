package com.torreno.cleaner

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DialogClickListener
import app.cleaner.media.VideoItem
import app.common.SortComparator
import app.delegate.ViewDelegate
import app.gallery2.MediaRepository
import app.recycler.models.ItemAdapter
import app.ui.GridActionListener
import app.ui.GridSelectHook
import app.ui.GroupGridClickHandler
import app.ui2.DialogBuilder
import app.util5.AppUtil
import com.torreno.cleaner.common.widget.SortMenuView
import com.torreno.cleaner.image.BaseDeleteActivity
import com.torreno.cleaner.image.DeleteFinishActivity
import media.ImageItem
import prefs.PreferenceStore
import select.DragSelectTouchListener

/**
 * Grid of one home group (sortType 1 long videos, 2 short videos, other screenshots) handed over in
 * sharedItems: sort, select (tap, select all, long-press drag) and delete.
 */
class GroupGridActivity : BaseDeleteActivity() {

    @JvmField
    var sortType = 0
    val adapter = ItemAdapter()
    val selectedItems = LinkedHashSet<VideoItem>()

    @JvmField
    var itemTouchListener: DragSelectTouchListener? = null

    private lateinit var sortMenu: SortMenuView
    private lateinit var selectAllText: TextView
    private lateinit var summaryText: TextView
    private lateinit var deleteButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_grid)
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        sortType = intent.getIntExtra(EXTRA_TYPE, 3)
        sortMenu = findViewById(R.id.sort_menu)
        selectAllText = findViewById(R.id.select_all)
        summaryText = findViewById(R.id.summary)
        deleteButton = findViewById(R.id.delete_btn)

        adapter.register(GridSelectHook(this, 0))
        adapter.register(GridSelectHook(this, 1))
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 3).also { it.spanSizeLookup = adapter.spanSizeLookup }
        recyclerView.adapter = adapter
        itemTouchListener = DragSelectTouchListener(ViewDelegate(this, 0)).also { recyclerView.addOnItemTouchListener(it) }

        sortMenu.sortSelect = GroupGridClickHandler(this, 0)
        findViewById<View>(R.id.sort).setOnClickListener {
            sortMenu.visibility = View.VISIBLE
            sortMenu.setSelectedType(PreferenceStore.prefs.getInt("sort_type$sortType", 1))
        }
        selectAllText.setOnClickListener(GridActionListener(this, 0))
        deleteButton.setOnClickListener(GridActionListener(this, 1))
        applySort(PreferenceStore.prefs.getInt("sort_type$sortType", 1))
    }

    /** Sort modes as in the compression list: 1 newest, 2 oldest, 3 largest, other smallest. */
    @Suppress("UNCHECKED_CAST")
    fun applySort(mode: Int) {
        sortMenu.visibility = View.GONE
        val kind = when (mode) {
            1 -> 4
            2 -> 2
            3 -> 5
            else -> 3
        }
        val models = sharedItems.sortedWith(SortComparator(kind) as Comparator<ImageItem>)
            .map { VideoItem(it, GroupGridClickHandler(this, 1)) }
        // The selection lives on the items, so it survives a re-sort.
        selectedItems.clear()
        models.filterTo(selectedItems) { it.imageItem.selected }
        ItemAdapter.submit(adapter, models)
        updateSelectAllText()
        updateSummary()
    }

    fun updateSelectAllText() {
        val all = adapter.itemCount > 0 && selectedItems.size == adapter.itemCount
        selectAllText.setText(if (all) R.string.deselect_all else R.string.select_all)
    }

    fun updateSummary() {
        val size = selectedItems.sumOf { it.imageItem.size }
        summaryText.text = getString(R.string.grid_selected_summary, selectedItems.size, AppUtil.formatFileSize(size))
        deleteButton.isEnabled = selectedItems.isNotEmpty()
        deleteButton.alpha = if (selectedItems.isEmpty()) 0.5f else 1f
    }

    override fun getDeleteCount(): Int = selectedItems.size

    override fun startDelete() {
        if (selectedItems.isEmpty()) return
        DialogBuilder(this).apply {
            setTitleText(getString(R.string.delete_title))
            setMessageText(String.format(getString(R.string.delete_message), selectedItems.size.toString()))
            setNegative(getString(R.string.don_text), null)
            setPositive(getString(R.string.delete_text), DialogClickListener(this@GroupGridActivity, 1))
            show()
        }
    }

    override fun removeDeletedItems() {
        val deleted = selectedItems.map { it.imageItem }
        selectedItems.toList().forEach { adapter.removeItem(it) }
        sharedItems.removeAll(deleted.toSet())
        MediaRepository.recordDeletion(this, deleted)
        selectedItems.clear()
        updateSelectAllText()
        updateSummary()
        startActivity(
            Intent(this, DeleteFinishActivity::class.java)
                .putExtra("title", title.toString())
                .putExtra("photoNum", deleted.size)
                .putExtra("photoSize", deleted.sumOf { it.size })
        )
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_TYPE = "type"

        /** The items of the group being opened; set by Logger2.openImageGroup before the start. */
        @JvmField
        val sharedItems = ArrayList<ImageItem>()
    }
}
