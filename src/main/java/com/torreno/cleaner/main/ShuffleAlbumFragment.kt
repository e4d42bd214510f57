/*
 * Shows a bottom sheet for browsing the device's albums as a folder tree and choosing one.
 * onViewBound sets up the wrapping list and the four buttons, and copies the album list from
 * MediaRepository. It then derives an initial selection key from currentAlbum and refreshes the
 * header, the confirm button and the list, in that order. rebuildPathList turns albumInfos and
 * currentPath, the folder segments opened so far, into rows: albums directly inside that folder,
 * plus one folder row for each deeper subfolder. The click listener and the item delegate are both
 * given the fragment itself, so they share its fields.
 */
package com.torreno.cleaner.main

import android.content.Context
import androidx.core.view.WindowInsetsControllerCompat
import com.factory.framework.ui.BaseBottomSheetFragment
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.torreno.cleaner.R
import com.torreno.cleaner.common.bean.AlbumInfo
import app.binding2.ListPanelDataBinding
import app.gallery2.AlbumPickerHost
import app.gallery2.MediaRepository
import app.delegate.ViewDelegate
import media.ImageItem
import app.cleaner.media.AlbumHeaderItem
import app.recycler.models.ItemAdapter
import app.callbacks.AlbumItem
import app.callbacks.AlbumListItem
import app.callbacks.AlbumSelectionKey
import app.callbacks.FolderItem
import app.callbacks.ItemDelegate
import app.callbacks.ShuffleAlbumClickListener
import app.ext.setVisible

class ShuffleAlbumFragment : BaseBottomSheetFragment<ListPanelDataBinding>() {

    companion object {
        /**
         * Builds the key used to compare albums from the bucket name trimmed of surrounding spaces
         * and the relative path without trailing slashes; for example " Camera " with
         * "DCIM/Camera/" gives ("Camera", "DCIM/Camera").
         */
        @JvmStatic
        fun albumToPath(album: AlbumInfo): AlbumSelectionKey = AlbumSelectionKey(
            album.bucketName.trim(),
            album.relativePath.trimEnd('/')
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_shuffle_album

    val adapter = ItemAdapter()
    val albumList = mutableListOf<Any>()
    /**
     * The item the sheet was opened for; when it is null there is no initial selection and the
     * current-album text stays hidden.
     */
    var currentAlbum: ImageItem? = null
    var albumInfos: List<AlbumInfo> = emptyList()
    /**
     * Folder segments opened so far, empty at the top level; the path row is hidden while it is
     * empty, and only albums below it are listed.
     */
    var currentPath: List<String> = emptyList()
    var pickerHost: AlbumPickerHost? = null
    /**
     * Key taken from currentAlbum at bind time; album rows that loosely match it are built with
     * showCount set.
     */
    var selectedPath: AlbumSelectionKey? = null
    var hasPendingSelection = false
    val selectionStore = ViewDelegate(29)

    override fun onViewBound() {
        adapter.register(ItemDelegate(this))
        // A row direction with wrapping lets items of different widths fill each line from the
        // left and continue on the next line.
        binding.recyclerView.layoutManager = FlexboxLayoutManager(activity).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        binding.recyclerView.adapter = adapter
        pickerHost = (activity as? MainActivity)?.navigator
        // The four buttons share one listener type and are told apart by the index 0 to 3 passed
        // with the fragment.
        binding.close.setOnClickListener(ShuffleAlbumClickListener(this, 0))
        binding.back.setOnClickListener(ShuffleAlbumClickListener(this, 1))
        binding.confirm.setOnClickListener(ShuffleAlbumClickListener(this, 2))
        binding.pathRow.setOnClickListener(ShuffleAlbumClickListener(this, 3))
        // albumInfos is set only here and is read again by every later rebuildPathList call.
        albumInfos = MediaRepository.copyAlbums()
        albumList.addAll(albumInfos)

        // Prefer the repository's live copy of the current item when it is still present
        var resolvedCurrent = currentAlbum
        if (resolvedCurrent != null) {
            // The lookup takes the id as a String together with the path; when it returns null,
            // the stored item is kept.
            val live = MediaRepository.getItemById(resolvedCurrent.id.toString(), resolvedCurrent.path)
            if (live != null) resolvedCurrent = live
        }
        // The key stays null when there is no current item or its bucket name is blank after
        // trimming; a null relativePath is treated as empty.
        var initialPath: AlbumSelectionKey? = null
        if (resolvedCurrent != null) {
            val currentParent = resolvedCurrent.bucketName.trim()
            if (currentParent.isNotEmpty()) {
                val currentBucket = (resolvedCurrent.relativePath ?: "").trimEnd('/')
                initialPath = AlbumSelectionKey(currentParent, currentBucket)
            }
        }
        // Must be assigned before rebuildPathList, which reads it to decide showCount.
        selectedPath = initialPath
        updateHeaderTexts()
        updateConfirmButton()
        rebuildPathList()
    }

    fun updateConfirmButton() {
        // The count is the number of entries in the selection store; at zero the confirm button is
        // hidden, otherwise its label includes the count, e.g. 3.
        val count = (selectionStore.selectionMap as LinkedHashMap<*, *>).size
        binding.confirm.setVisible(count > 0)
        if (count > 0) {
            binding.confirm.text = getString(R.string.btn_confirm_with_count, count)
        }
    }

    fun updateHeaderTexts() {
        binding.title.setText(R.string.album_search_title)
        // Same live lookup as in onViewBound, falling back to the stored item when the repository
        // has no match.
        val resolvedCurrent = currentAlbum?.let {
            MediaRepository.getItemById(it.id.toString(), it.path) ?: it
        }
        val currentAlbumTitle = resolvedCurrent?.bucketName?.trim().orEmpty()
        binding.currentAlbumText.setVisible(currentAlbumTitle.isNotEmpty())
        if (currentAlbumTitle.isNotEmpty()) {
            binding.currentAlbumText.text = getString(R.string.shuffle_album_returned_title, currentAlbumTitle)
        }
        // The pending-target text shows the bucket of the album the selection store links to the
        // current item, and is hidden when there is none or its name is blank.
        val selectedBucketTitle = currentAlbum?.let { selectionStore.findAlbumInfo(it)?.bucketName?.trim() }.orEmpty()
        binding.pendingTargetText.setVisible(selectedBucketTitle.isNotEmpty())
        if (selectedBucketTitle.isNotEmpty()) {
            binding.pendingTargetText.text = getString(R.string.album_selection_label, selectedBucketTitle)
        }
    }

    fun rebuildPathList() {
        // selectedKey marks rows as selected, separately from selectedPath, which only controls
        // showCount.
        val selectedAlbum = currentAlbum?.let { selectionStore.findAlbumInfo(it) }
        val selectedKey = selectedAlbum?.let { albumToPath(it) }
        binding.pathRow.setVisible(currentPath.isNotEmpty())
        binding.pathText.text = currentPath.joinToString(" / ")
        val newList: MutableList<AlbumListItem> = mutableListOf()
        val mergedFolders = mutableSetOf<String>()
        for (album in albumInfos) {
            val relPath = album.relativePath
            // Splits on "/", trims each part and drops blanks, so "DCIM//Camera/" gives ["DCIM",
            // "Camera"].
            val segments = relPath.split("/").map { it.trim() }.filter { it.isNotEmpty() }
            // The common DCIM / Pictures root is skipped so albums group by their own folders
            val keyPath = if (segments.isNotEmpty() &&
                (segments.first() == "DCIM" || segments.first() == "Pictures")
            ) {
                segments.drop(1)
            } else {
                segments
            }.ifEmpty { listOf(album.bucketName) }
            // A shorter key cannot lie under currentPath, and this check also keeps keyPath[i] in
            // range in the loop below.
            if (keyPath.size < currentPath.size) continue
            // Only albums below the currently opened folder are listed
            var match = true
            for (i in currentPath.indices) {
                if (keyPath[i] != currentPath[i]) {
                    match = false
                    break
                }
            }
            if (!match) continue
            // With currentPath empty, "DCIM/Camera" gives rest ["Camera"] and becomes an album
            // row, while "Pictures/Trips/Beach" gives ["Trips", "Beach"] and becomes a folder row
            // "Trips"; an empty rest means the album is the opened folder itself, so it is
            // skipped.
            val rest = keyPath.drop(currentPath.size)
            if (rest.isEmpty()) continue
            if (rest.size == 1) {
                newList.add(AlbumItem(album))
            } else {
                val nextSeg = rest.first()
                val folderKey = (currentPath + nextSeg).joinToString("/")
                // add returns false for a folder already seen, so several albums in one subfolder
                // produce a single folder row, placed where its first album occurs.
                if (mergedFolders.add(folderKey)) {
                    newList.add(
                        FolderItem(nextSeg, currentPath + nextSeg)
                    )
                }
            }
        }
        val adapterItems = newList.map { item ->
            when (item) {
                is AlbumItem -> {
                    val album = item.albumInfo
                    val isInitialSelection = selectedPath?.matchesLoosely(albumToPath(album)) == true
                    val isCurrentPathSelection = selectedKey != null && selectedKey.matchesLoosely(
                        albumToPath(item.albumInfo)
                    )
                    AlbumHeaderItem(
                        album.bucketName,
                        album,
                        isTitleOnly = false,
                        showCount = isInitialSelection,
                        selected = isCurrentPathSelection
                    )
                }
                is FolderItem -> {
                    // Folder rows carry no album, only the name and the full segment list needed
                    // to open that folder.
                    AlbumHeaderItem(
                        item.name,
                        null,
                        isTitleOnly = true,
                        pathSegments = item.pathSegments
                    )
                }
            }
        }
        // The whole item list is replaced on every rebuild.
        adapter.setItems(adapterItems)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val context: Context = requireActivity()
            val ctrl = WindowInsetsControllerCompat(window, window.decorView)
            ctrl.setAppearanceLightNavigationBars(false)
            // Runs on every start while a dialog window exists: turns off light navigation-bar
            // icons and applies the muted primary color.
            window.navigationBarColor = context.resources.getColor(R.color.muted_primary, context.theme)
        }
    }
}
