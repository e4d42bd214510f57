/*
 * Drives the album picker panel in the image browser. It fills a wrapping Flexbox list with album
 * entries and keeps the title, current-album and pending-target labels in line with the image on
 * screen. It also marks which row holds the current album and which holds the pending move target.
 * Pending moves live in selectionStore, keyed per media item: setSelection drops entries from it
 * and refreshes the affected rows, and selectAll hands the collected uris to albumLoader while the
 * applying flag blocks reentry. Albums are compared through AlbumSelectionKey, built from a
 * trimmed bucket name and a relative path without trailing slashes.
 */
package imagebrowser

import android.view.View

import app.callbacks.ItemDelegate
import app.callbacks.ShuffleAlbumCallback
import app.cleaner.media.AlbumItem
import app.gallery2.AlbumPickerHost
import app.gallery2.MediaRepository
import app.gnss.AppUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.torreno.cleaner.common.bean.AlbumInfo
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import media.ImageItem
import app.recycler.models.ItemAdapter
import app.delegate.ViewDelegate
import toast.ToastUtils
import androidx.core.view.isVisible
import com.torreno.cleaner.R

class AlbumSelectorPresenter(
    val activity: ImageBrowserActivity
) : MediaSelectionHandler {
    val adapter = ItemAdapter()
    /**
     * Album list copied from MediaRepository when the panel is set up; the adapter is filled
     * separately from a second copy.
     */
    val items = ArrayList<Any>()
    /**
     * Keys last applied to the list rows by updateAlbumLabels; they let it skip the row pass when
     * neither key has changed.
     */
    var currentAlbumKey: AlbumSelectionKey? = null
    var pendingAlbumKey: AlbumSelectionKey? = null
    val selectionStore = ViewDelegate(29)
    /**
     * True while a batch move started by selectAll is running; hasSelection reports true for that
     * whole time and selectAll ignores new calls.
     */
    var applying = false
    val albumLoader: AlbumPickerHost? = AlbumPickerHost(activity)

    companion object {
        @JvmStatic
        fun albumKeyOf(item: AlbumInfo): AlbumSelectionKey {
            // Normalizes the key so the same album compares equal however it was spelled: bucket "
            // Camera " with path "DCIM/Camera//" gives ("Camera", "DCIM/Camera").
            return AlbumSelectionKey(item.bucketName.trim(), item.relativePath.trimEnd('/'))
        }
    }

    override fun setSelection(imageItems: Collection<*>) {
        val selectionStore = selectionStore
        // Pending moves are keyed by media kind and id
        val keys = HashSet<String>()
        for (item in imageItems.filterIsInstance<ImageItem>()) {
            // Video and image ids are kept apart by prefix, so video 5 gives "v:5" and image 5
            // gives "i:5", and removing one leaves the other pending.
            keys.add((if (item.isVideo) "v:" else "i:") + item.id)
        }
        val removedAlbums = ArrayList<AlbumInfo>()
        for (key in keys) {
            val album = selectionStore.pendingMoves.remove(key)?.albumInfo
            if (album != null) {
                removedAlbums.add(album)
            }
        }
        // Several removed moves can point to the same album; only the first AlbumInfo per
        // ViewDelegate.albumKey is kept, so each row is refreshed once.
        val seenKeys = HashSet<Any?>()
        val uris = ArrayList<AlbumInfo>()
        for (album in removedAlbums) {
            if (seenKeys.add(ViewDelegate.albumKey(album))) {
                uris.add(album)
            }
        }
        // Nothing was pending for these items, so the panel is left untouched.
        if (uris.isEmpty()) return

        selectAlbumItems(uris)
        updateConfirmButton()
        updateAlbumLabels()
    }

    override fun clear() {
        updateAlbumLabels()
    }

    override fun hasSelection(): Boolean = !selectionStore.pendingMoves.isEmpty() || applying

    override fun selectAll() {
        if (applying) return
        val allItems = selectionStore.getAllItems()
        if (allItems.isEmpty()) return
        val selectedUris = selectionStore.collectUris()
        // The move goes ahead only when collectUris returns as many entries as getAllItems; with
        // fewer, the user gets the failure toast and nothing is picked.
        if (selectedUris.size != allItems.size) {
            ToastUtils.show(R.string.album_move_failed)
            return
        }
        applying = true
        val loader = albumLoader
        if (loader != null) {
            // Only the first element of each collected pair goes to the picker, while the callback
            // receives the full item list.
            loader.pickItems(selectedUris.map { it.first }, ShuffleAlbumCallback(this, allItems, 3))
        } else {
            // With no loader the flag is cleared at once; otherwise every later selectAll call
            // would return early.
            applying = false
            ToastUtils.show(R.string.album_move_failed)
        }
    }

    override fun exitSelection() {
        val binding = activity.requireBinding()
        binding.albumPanel.title.setText(R.string.album_move_title)
        // Each control gets its own listener instance, told apart by the index 0 to 3.
        binding.albumPanel.startAction.setOnClickListener(AlbumSelectorClickListener(this, 0))
        binding.albumPanel.confirm.setOnClickListener(AlbumSelectorClickListener(this, 1))
        binding.albumPanel.endAction.setOnClickListener(AlbumSelectorClickListener(this, 2))
        binding.overlay.setOnClickListener(AlbumSelectorClickListener(this, 3))
        updateConfirmButton()
        adapter.addDelegate(
            ItemDelegate(this)
        )
        val manager = FlexboxLayoutManager(activity)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        manager.justifyContent = JustifyContent.FLEX_START
        binding.albumPanel.albumList.layoutManager = manager
        binding.albumPanel.albumList.adapter = adapter
        items.clear()
        items.addAll(MediaRepository.copyAlbums())
        val albumItems = MediaRepository.copyAlbums().map { album ->
            AlbumItem(album)
        }
        ItemAdapter.submitItems(adapter, albumItems)
        animateEntrance()
    }

    fun hideBottomBar() {
        activity.requireBinding().overlay.visibility = View.GONE
        activity.requireBinding().albumPanel.content.visibility = View.GONE
    }

    fun animateEntrance() {
        // Pivot at the top-left corner, so any scale applied to the preview shrinks it towards
        // that corner.
        activity.requireBinding().imageView.pivotX = 0f
        activity.requireBinding().imageView.pivotY = 0f
        AppUtils.postOnActivityDelayed(activity, 50L, AlbumSelectorTask(this, 0))
    }

    fun selectAlbumItems(jobIds: ArrayList<AlbumInfo>) {
        if (jobIds.isEmpty()) return
        val jobIdSet = jobIds.map { albumKeyOf(it) }.toSet()
        // Only sends a change notification with payload 1 for matching rows; it does not change
        // their selected or showCount flags.
        adapter.items.filterIsInstance<AlbumItem>().filter {
            albumKeyOf(it.album) in jobIdSet
        }.forEach { item ->
            adapter.notifyItem(item, 1)
        }
    }

    fun updateConfirmButton() {
        val count = selectionStore.pendingMoves.size
        val buttonText = activity.requireBinding()
        // With 2 pending moves the button is shown and its text is formatted with 2; with none it
        // is hidden and its old text stays.
        buttonText.albumPanel.confirm.isVisible = count > 0
        if (count > 0) {
            buttonText.albumPanel.confirm.setText(activity.getString(R.string.album_move_confirm, count))
        }
    }

    fun updateAlbumLabels() {
        val currentIndex = activity.currentIndex
        val currentItem = activity.items.getOrNull(currentIndex)
        val binding = activity.requireBinding()
        binding.albumPanel.title.setText(R.string.album_move_title)
        // Labels are refreshed on every call, before the early return below, so the text stays
        // current even when the row highlight does not change.
        val currentBucketName = currentItem?.bucketName?.trim().orEmpty()
        binding.albumPanel.currentAlbumText.isVisible = currentBucketName.isNotEmpty()
        if (currentBucketName.isNotEmpty()) {
            binding.albumPanel.currentAlbumText.setText(activity.getString(R.string.album_current, currentBucketName))
        }
        val pendingInfo = currentItem?.let(selectionStore::findAlbumInfo)
        val pendingBucketName = pendingInfo?.bucketName?.trim().orEmpty()
        binding.albumPanel.pendingTargetText.isVisible = pendingBucketName.isNotEmpty()
        if (pendingBucketName.isNotEmpty()) {
            binding.albumPanel.pendingTargetText.setText(activity.getString(R.string.album_move_target, pendingBucketName))
        }
        // Built the same way as albumKeyOf, so it compares equal to the keys of the list rows; a
        // blank bucket name yields no key and no row gets the count.
        val currentAlbumKey = currentItem?.let { item ->
            val bucketName = item.bucketName.trim()
            if (bucketName.isNotEmpty()) {
                AlbumSelectionKey(bucketName, item.relativePath.trimEnd('/'))
            } else {
                null
            }
        }
        val pendingAlbumKey = currentItem?.let(selectionStore::findAlbumInfo)?.let { albumKeyOf(it) }
        if (this.currentAlbumKey == currentAlbumKey && this.pendingAlbumKey == pendingAlbumKey) return

        this.currentAlbumKey = currentAlbumKey
        this.pendingAlbumKey = pendingAlbumKey

        adapter.items.filterIsInstance<AlbumItem>().forEach { item ->
            val shouldShowCount = currentAlbumKey != null && albumKeyOf(item.album) == currentAlbumKey
            val shouldSelect = pendingAlbumKey != null && albumKeyOf(item.album) == pendingAlbumKey
            // Rows already in the right state are skipped, so only rows whose flags change are
            // redrawn.
            if (item.showCount == shouldShowCount &&
                item.selected == shouldSelect
            ) {
                return@forEach
            }
            item.showCount = shouldShowCount
            item.selected = shouldSelect
            adapter.notifyItem(item, 1)
        }
    }
}
