/*
 * Shows groups of similar or duplicate images under date headers, lets the user mark images in
 * them and deletes the marked ones. Groups are loaded once from SimilarRepository into mutable
 * lists in onCreate, and each list rebuild filters them through getVisibleGroups, sorts them and
 * places them in the adapter. Selection lives in each ImageItem's isSelected flag, so counts, the
 * summary and deletion are all read back from the visible groups rather than from the adapter.
 * EventBus events from the browser, from other deletions and from restore changes mutate the
 * groups and then rebuild or patch the list. Deletion happens in two steps: startDelete snapshots
 * the selection into selectedItems, and removeDeletedItems later consumes that snapshot.
 */
package com.torreno.cleaner.image

import android.content.Intent
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import com.torreno.cleaner.R
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import app.callbacks.ActionRouter
import app.callbacks.BackPressCallback
import app.callbacks.DefaultSelectionFunction
import app.callbacks.DialogClickListener
import app.callbacks.SimilarRepository
import databinding.SimilarBinding
import app.ui2.DialogBuilder
import display.DisplayUtils
import app.ui.adapter.EmptyTextItem
import cleaner.events.ImageDeleteEvent
import cleaner.events.RestoreChangedEvent
import cleaner.events.ImageSingleEvent
import cleaner.events.SimilarSelectEvent
import app.util5.AppUtil
import app.gallery2.MediaRepository
import app.gallery2.ObjectWrapper
import app.cleaner.media.DateHeaderItem
import app.cleaner.media.SimilarGroupItem
import media.ImageItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.PreferenceStore
import app.recycler.models.ItemAdapter
import app.recycler.models.BindableModel
import app.util2.AppUtils
import app.prefs.PrefsStore
import app.similar.ImageTypeFunction
import app.similar.ImageStatusUtil
import app.similar.SelectedItemPredicate
import app.similar.SimilarActionDialog
import app.similar.SimilarActivityAction
import app.similar.SimilarActivityClickListener
import app.similar.SimilarMenuClickListener
import app.similar.SimilarResultCallback
import app.similar.SimilarSelectionClickListener
import app.imageload.SimilarityLevel
import java.util.Date

/**
 * 类似照片活动页
 */
class SimilarActivity : BaseDeleteActivity() {

    /**
     * Assigned in onCreate, so any method reached before it (for example an early event) would hit
     * an uninitialized lateinit property.
     */
    lateinit var binding: SimilarBinding
    /**
     * Holds DateHeaderItem and SimilarGroupItem models, or a single EmptyTextItem when nothing is
     * visible.
     */
    val adapter = ItemAdapter()
    /**
     * Filters and sorts the groups and supplies the date format used for headers.
     */
    val grouper = ObjectWrapper(29)

    /**
     * Working copy of the groups; every inner list is mutable so removeItems can delete images in
     * place.
     */
    var groups: ArrayList<MutableList<ImageItem>> = arrayListOf()
    /**
     * Read from the "type" extra with 4 as the default; only 4 enables the similarity filter row,
     * the level filter and the taller header.
     */
    var filterType = 4
    /**
     * Handed to grouper.sortGroups on every rebuild; its initial value comes from the per-type
     * preference read in onCreate.
     */
    var sortType = 1
    var similarityLevel: SimilarityLevel = SimilarityLevel.MEDIUM
    /**
     * Ids of the group last opened in the image browser.
     */
    var selectedIds: Set<Long> = emptySet()
    /**
     * Snapshot of the selection taken when the delete dialog opens, so the deleted set matches the
     * count shown in the dialog.
     */
    @JvmField val selectedItems = ArrayList<ImageItem>()
    /**
     * Ids kept through SimilarSelectEvent; they are passed to the visibility filter and dropped
     * again once their images are removed. The set ignores repeated ids.
     */
    val keptIds = LinkedHashSet<Long>()

    /**
     * Both launchers share SimilarResultCallback; the second argument tells the callback which
     * launch returned.
     */
    val browserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SimilarResultCallback(this, 0)
    )
    val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SimilarResultCallback(this, 1)
    )

    fun hideAutoSelectMenu() {
        binding.autoSelectMenuScrim.visibility = View.GONE
        binding.autoSelectMenu.visibility = View.GONE
        // a sort choice closes the sort menu too
        binding.sortMenu.visibility = View.GONE
    }

    /**
     * Rebuilds the whole list. With resetSelection, similar mode takes its flags from each image's
     * keep state, while other modes select all but the first image of each group. Groups are then
     * sorted and bucketed by the formatted date of their latest timestamp. groupBy keeps the order
     * in which each date first appears, so a sort that is not by date still merges every group of
     * one date under one header.
     */
    fun applySortType(sort: Int, resetSelection: Boolean) {
        sortType = sort
        if (resetSelection) {
            groups.forEach {
                if (filterType == 4) {
                    ImageStatusUtil.syncKeepFromType(it)
                } else {
                    // For a group of three images, index 0 stays unselected and indexes 1 and 2
                    // become selected.
                    it.forEachIndexed { index, item -> item.isSelected = index != 0 }
                }
            }
        }
        val visibleGroups = getVisibleGroups()
        val groupResults = grouper.sortGroups(visibleGroups, sort)
        ItemAdapter.submit(
            adapter,
            if (groupResults.isEmpty()) {
                arrayListOf<BindableModel>(EmptyTextItem(AppUtils.getStringRes(R.string.empty_result), 1))
            } else {
                val targetItems = ArrayList<BindableModel>()
                val groupedByDate = groupResults.groupBy {
                    // The timestamp is multiplied by 1000 because Date expects milliseconds; 90
                    // becomes 90000.
                    grouper.dateFormat.format(Date(ObjectWrapper.latestTimestamp(it) * 1000L))
                }
                groupedByDate.forEach { (date, resultGroups) ->
                    targetItems.add(DateHeaderItem(date))
                    resultGroups.forEach { resultGroup ->
                        targetItems.add(SimilarGroupItem(resultGroup))
                    }
                }
                targetItems
            }
        )
        updateSummary()
        updateActionButtons()
    }

    /**
     * Only group models are refreshed so they show flags changed outside the adapter; headers and
     * the empty item are skipped.
     */
    fun clearSelection() {
        adapter.models.forEach { item ->
            if (item is SimilarGroupItem) item.refreshItems()
        }
        updateActionButtons()
    }

    /**
     * Counts only images in visible groups. The restore badge hides at zero or below and is
     * capped, so 1000 shows "999+" and 999 shows "999".
     */
    fun updateActionButtons() {
        val selectedCount = getSelectedItems().size
        binding.delete.isEnabled = selectedCount > 0
        binding.deleteText.text = if (selectedCount > 0) {
            getString(R.string.delete_selected_number_btn_text, selectedCount)
        } else {
            getString(R.string.delete_selected_btn_text)
        }
        val restoreCount = PrefsStore.count()
        binding.badge.visibility = if (restoreCount <= 0) View.GONE else View.VISIBLE
        binding.badge.text = if (restoreCount > 999) "999+" else restoreCount.toString()
    }

    /**
     * Saves the level under "similarity_level" and marks only the matching view as selected and
     * bold. With refresh false nothing is rebuilt, which onCreate relies on before its own first
     * build.
     */
    fun selectSimilarityLevel(level: SimilarityLevel, view: TextView, list: ArrayList<TextView>, refresh: Boolean) {
        similarityLevel = level
        PreferenceStore.putInt(level.value, "similarity_level")
        list.forEach {
            val isCurrent = it == view
            it.isSelected = isCurrent
            it.typeface = if (isCurrent) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        if (refresh) {
            hideAutoSelectMenu()
            applySortType(sortType, false)
        }
    }

    /**
     * Returns a new list on each call; selected images in groups hidden by the filter are neither
     * counted nor deleted.
     */
    fun getSelectedItems(): ArrayList<ImageItem> {
        return ArrayList<ImageItem>().apply {
            getVisibleGroups().forEach { group ->
                addAll(group.filter { it.isSelected })
            }
        }
    }

    /**
     * The item count and total size include unselected images, so they describe everything shown
     * rather than what would be deleted.
     */
    fun updateSummary() {
        val visibleGroups = getVisibleGroups()
        val groupCount = visibleGroups.size
        val itemCount = visibleGroups.sumOf { it.size }
        val totalSize = visibleGroups.sumOf { group -> group.sumOf { it.size } }
        binding.summary.text = String.format(
            getString(R.string.similar_photos_detail),
            groupCount,
            itemCount,
            AppUtil.formatFileSize(totalSize)
        )
    }

    /**
     * Similar mode filters by the chosen level, while every other mode always passes LOW.
     */
    fun getVisibleGroups(): ArrayList<MutableList<ImageItem>> {
        return grouper.filterVisibleGroups(
            groups,
            keptIds,
            if (filterType == 4) similarityLevel else SimilarityLevel.LOW,
            ImageTypeFunction(0),
            ImageStatusUtil::allItemsType2
        )
    }

    /**
     * The activity registers with EventBus before building the list, so events posted during setup
     * can reach it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        binding = SimilarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        filterType = intent.getIntExtra("type", 4)
        // Copying each group with toMutableList keeps later removals out of the repository's own
        // lists; similar mode loads the LOW-level groups and narrows them per view later.
        groups = ArrayList(
            (if (filterType == 4) {
                SimilarRepository.filterByLevel(SimilarityLevel.LOW)
            } else {
                SimilarRepository.cachedGroups
            }).map { it.toMutableList() }
        )
        binding.title.text = getString(
            if (filterType == 4) R.string.similar_photos
            else R.string.duplicate_photos
        )

        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 1))
        binding.back.setOnClickListener(SimilarMenuClickListener(this, 1))
        binding.sort.setOnClickListener(SimilarMenuClickListener(this, 2))
        binding.sortMenu.sortSelect = ActionRouter(this, 12)
        binding.autoSelect.setOnClickListener(SimilarMenuClickListener(this, 3))
        binding.bin.setOnClickListener(SimilarMenuClickListener(this, 6))
        binding.help.setOnClickListener(SimilarMenuClickListener(this, 5))
        binding.autoSelectPanel.setOnClickListener(SimilarMenuClickListener(this, 4))
        binding.autoSelectMenuScrim.setOnClickListener(SimilarMenuClickListener(this, 7))
        listOf(
            binding.autoSelect10 to 10,
            binding.autoSelect50 to 50,
            binding.autoSelect100 to 100,
            binding.autoSelect200 to 200
        ).forEach { (view, count) -> view.setOnClickListener(SimilarActivityClickListener(this, count)) }
        binding.autoSelectClose.setOnClickListener(SimilarMenuClickListener(this, 8))
        binding.similarityFilter.visibility = if (filterType == 4) View.VISIBLE else View.GONE
        // The same height is used as the recycler's top padding so the first row starts below the
        // overlaid header.
        val headerHeight = if (filterType == 4) {
            DisplayUtils.dp(109)
        } else {
            DisplayUtils.dp(61)
        }
        binding.header.updateLayoutParams { height = headerHeight }
        binding.recyclerview.updatePadding(top = headerHeight)
        if (filterType == 4) {
            val levelViews = listOf(
                SimilarityLevel.LOW to binding.similarityLow,
                SimilarityLevel.MEDIUM to binding.similarityMedium,
                SimilarityLevel.HIGH to binding.similarityHigh
            )
            levelViews.forEach { (level, view) ->
                view.setOnClickListener(
                    SimilarSelectionClickListener(this, level, view, levelViews)
                )
            }
            // The stored level defaults to 1; if no view matches the decoded level, the medium
            // view is highlighted.
            val savedLevel = SimilarityLevel.fromValue(PreferenceStore.prefs.getInt("similarity_level", 1))
            selectSimilarityLevel(
                savedLevel,
                levelViews.firstOrNull { it.first == savedLevel }?.second ?: binding.similarityMedium,
                ArrayList(levelViews.map { it.second }),
                false
            )
        }
        // RenderEffect exists only from Android 12 (API 31), so older devices get no blur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.headerBlur.setRenderEffect(android.graphics.RenderEffect.createBlurEffect(16f, 16f, Shader.TileMode.CLAMP))
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerview.adapter = adapter

        binding.delete.setOnClickListener(SimilarMenuClickListener(this, 0))
        // The key is per filter type, such as "sort_type4"; also stores the value in sortType and
        // resets selection for the first build.
        applySortType(
            PreferenceStore.prefs.getInt("sort_type$filterType", 1)
                .also { sortType = it },
            true
        )
    }

    /**
     * Deletions posted by this activity are skipped because removeDeletedItems has already removed
     * those images.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteResult(event: ImageDeleteEvent) {
        if (event.activity != this) {
            removeItems(event.imageItems.filterIsInstance<ImageItem>())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The blur effect is cleared before unregistering, using the same API 31 check as
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.headerBlur.setRenderEffect(null)
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Re-syncs keep flags across all groups, including hidden ones, then refreshes the group
     * models.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestoreChanged(event: RestoreChangedEvent) {
        ImageStatusUtil.syncKeepFromType(groups.flatten())
        clearSelection()
    }

    /**
     * Opens the browser on the group containing the tapped image and returns quietly if no group
     * model holds it. A missing index becomes 0. The images are copied into both shared lists
     * before launch so the browser and the result callback read the same group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSimilarItemClick(event: ImageSingleEvent) {
        val group = adapter.models
            .filterIsInstance<SimilarGroupItem>()
            .firstOrNull { it.imageItems.contains(event.imageItem) } ?: return
        val images = group.imageItems
        selectedIds = images.map { it.id }.toSet()
        val title = getString(
            if (filterType == 4) R.string.similar_photos
            else R.string.duplicate_photos
        )
        var position = images.indexOf(event.imageItem)
        if (position < 0) {
            position = 0
        }
        if (images.isEmpty()) {
            throw IllegalStateException("Similar image browser requires a non-empty image list")
        }
        ImageBrowserActivity.browseItems.clear()
        ImageBrowserActivity.browseItems.addAll(images)
        sharedList.clear()
        sharedList.addAll(images)
        browserLauncher.launch(
            Intent(this, ImageBrowserActivity::class.java).apply {
                putExtra("key", title)
                putExtra("title", title)
                putExtra("extra_scenario", "similar_selection")
                putExtra("extra_initial_position", position)
            }
        )
    }

    /**
     * Handles two kinds of event. Kept ids deselect the first group made only of those ids, record
     * the ids and remove that group's model directly instead of rebuilding the list. Otherwise the
     * images with the selected ids get the selection applied, or, when no ids are given, every
     * visible image does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSimilarSelect(event: SimilarSelectEvent) {
        if (event.keptIds.isNotEmpty()) {
            val ids = event.keptIds
            val keptGroup = groups.firstOrNull { group ->
                group.isNotEmpty() && group.all { ids.contains(it.id) }
            }
            if (keptGroup != null) {
                val imageItems = keptGroup.toList()
                if (imageItems.isNotEmpty()) {
                    imageItems.forEach { it.isSelected = false }
                    ImageTypeFunction(6).invoke(imageItems)
                }
            }
            keptIds.addAll(ids)
            val models = adapter.models
            val index = models.indexOfFirst { model ->
                model is SimilarGroupItem && model.imageItems.isNotEmpty() && model.imageItems.all { ids.contains(it.id) }
            }
            if (index >= 0) {
                // For [Header A, Group 1, Header B], removing Group 1 finds Header A before and a
                // header after it, so Header A is removed too.
                val previous = models.getOrNull(index - 1)
                val next = models.getOrNull(index + 1)
                // The date header goes too when the removed group was the last one under it
                val emptyHeader = if (previous is DateHeaderItem && next !is SimilarGroupItem) previous else null
                adapter.removeModel(models[index])
                if (emptyHeader != null) {
                    adapter.removeModel(emptyHeader)
                }
                // Once no group model remains, the empty placeholder is added so the list never
                // stays blank.
                if (models.isEmpty() || models.none { it is SimilarGroupItem }) {
                    adapter.addModel(EmptyTextItem(AppUtils.getStringRes(R.string.empty_result), 1))
                }
            }
            updateSummary()
            updateActionButtons()
            return
        }
        val ids = event.selectedIds
        if (ids.isNotEmpty()) {
            ImageStatusUtil.applySelection(groups.flatten().filter { ids.contains(it.id) })
        } else {
            ImageStatusUtil.applySelection(getVisibleGroups().flatten())
        }
        updateActionButtons()
    }

    override fun getDeleteCount(): Int = getSelectedItems().size

    /**
     * The message shows the snapshot size, and the positive button routes through
     * DialogClickListener with code 4.
     */
    override fun startDelete() {
        selectedItems.clear()
        selectedItems.addAll(getSelectedItems())
        DialogBuilder(this).apply {
            setMessageText(String.format(getString(R.string.delete_message), selectedItems.size.toString()))
            setTitleText(getString(R.string.delete_title))
            setNegative(getString(R.string.don_text), null)
            setPositive(getString(R.string.delete_text), DialogClickListener(this@SimilarActivity, 4))
            show()
        }
    }

    /**
     * Works from a copy of the snapshot. The images are removed from the groups and the list is
     * rebuilt before the deletion is recorded and the finish screen starts. photoSize is the plain
     * sum of item sizes, so three items of 500 give 1500.
     */
    override fun removeDeletedItems() {
        val deletedItems = selectedItems.toList()
        ImageStatusUtil.clearType1Status(deletedItems)
        removeItems(deletedItems)
        MediaRepository.recordDeletion(
            this,
            deletedItems
        )
        val title = getString(
            if (filterType == 4) R.string.similar_photos
            else R.string.duplicate_photos
        )
        val photoSize = deletedItems.sumOf { it.size }
        startActivity(
            Intent(this, DeleteFinishActivity::class.java).apply {
                putExtra("title", title)
                putExtra("photoNum", deletedItems.size)
                putExtra("photoSize", photoSize)
            }
        )
        selectedItems.clear()
        updateActionButtons()
    }

    /**
     * Takes the first i groups in the current sort order; a negative i becomes 0, and an i larger
     * than the group count takes all groups. For groups [a,b,c] and [d,e] with i = 2, the
     * collected ids are b, c and e, since the first image of each group is skipped.
     */
    fun selectDuplicatesFrom(i: Int) {
        val visibleGroups = getVisibleGroups()
        val safeIndex = if (i < 0) 0 else i
        val takenGroups = grouper.sortGroups(
            visibleGroups,
            sortType,
        ).take(safeIndex)
        val duplicateIds = ArrayList<Long>()
        takenGroups.forEach { group ->
            group.drop(1).forEach { duplicateIds.add(it.id) }
        }
        ImageStatusUtil.applySelection(
            takenGroups.flatten(),
            SelectedItemPredicate(duplicateIds.toSet(), 1)
        )
        hideAutoSelectMenu()
        clearSelection()
    }

    /**
     * An open auto-select menu is closed first. With nothing selected the activity finishes;
     * otherwise a dialog shows the selected count and routes both buttons to
     * SimilarActivityAction.
     */
    fun handleBackPressed() {
        if (binding.autoSelectMenu.visibility == View.VISIBLE) {
            hideAutoSelectMenu()
            return
        }
        if (getSelectedItems().isEmpty()) {
            finish()
            return
        }
        val similarPhoto = filterType == 4
        val selectedCount = getSelectedItems().size
        SimilarActionDialog(
            this,
            if (similarPhoto) R.string.similar_back_title else R.string.duplicate_back_title,
            getString(R.string.delete_selected_number_btn_text, selectedCount),
            if (similarPhoto) R.string.cont_delete_text else R.string.command_text,
            SimilarActivityAction(this, 0),
            SimilarActivityAction(this, 1)
        ).show()
    }

    /**
     * An empty list returns without a rebuild. Removed ids also leave keptIds, and the rebuild
     * keeps existing selection flags because resetSelection is false.
     */
    fun removeItems(list: List<ImageItem>) {
        if (list.isEmpty()) {
            return
        }
        val removedIds = list.map { it.id }.toSet()
        keptIds.removeAll(removedIds)
        groups.forEach { group -> group.removeAll(SelectedItemPredicate(removedIds, 2)) }
        groups.removeAll(DefaultSelectionFunction(9))
        applySortType(sortType, false)
    }

    companion object {
        @JvmField
        val EMPTY_ITEMS = arrayListOf<Any>()

        /** The group last opened in the browser; its selection is the fallback of the result. */
        @JvmField
        val sharedList = ArrayList<ImageItem>()

        /** The images chosen in SimilarImageSelectActivity. */
        @JvmField
        val selectedImages = ArrayList<ImageItem>()
    }
}
