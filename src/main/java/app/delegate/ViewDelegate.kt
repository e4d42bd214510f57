/*
 * Holds one role-specific container in target, chosen by kind, and exposes the methods each role
 * needs on it. Each method casts target to the type its role expects, so it must only be called on
 * a delegate built for that kind. The kind 29 methods share one insertion-ordered map of staged
 * moves. updateSelection adds or removes entries, the readers list them, and drainUniqueAlbums
 * empties the map.
 */
package app.delegate

import app.gallery2.PendingAlbumMove
import app.gallery2.StageResult
import android.net.Uri
import android.util.SparseArray
import com.torreno.cleaner.GroupGridActivity
import com.torreno.cleaner.common.bean.AlbumInfo
import select.SelectionReceiver
import media.ImageItem
import app.cleaner.media.VideoItem
import app.recycler.models.BindableModel

/**
 * The app's roles of this delegate: kind 0 is the drag-select receiver of GroupGridActivity, kind
 * 10 the view-type registry of BaseModelAdapter, kind 29 the staged album moves of the album
 * picker. (The other roles moved to ViewDelegateSdkRoles.)
 */
class ViewDelegate : SelectionReceiver {
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null
    /**
     * Takes an existing target, which may be null; nothing checks that it matches kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }
    /**
     * kind selects the target container: 10 is a SparseArray, 29 a LinkedHashMap, and any other
     * kind an ArrayDeque.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            10 -> SparseArray<Any>()
            29 -> LinkedHashMap<Any, Any>()
            else -> ArrayDeque<Any>()
        }
    }
    /**
     * Items that are not a VideoItem, or have no imageItem, count as unselected.
     */
    override fun isSelected(index: Int): Boolean {
        val item = (target as GroupGridActivity).adapter.getItem(index)
        return (item as? VideoItem)?.imageItem?.isSelected ?: false
    }
    override fun setSelected(start: Int, end: Int, selected: Boolean) {
        val activity = target as GroupGridActivity
        // The range is inclusive of both ends. If start exceeds end nothing changes, but the
        // select-all text and summary are still refreshed.
        for (index in start..end) {
            val videoItem = activity.adapter.getItem(index) as? VideoItem
            val imageItem = videoItem?.imageItem
            if (imageItem != null) {
                imageItem.isSelected = selected
            }
            // Every index in the range is redrawn with payload 1, including items that are not
            // videos.
            activity.adapter.notifyItemChanged(index, 1)
            if (videoItem != null && imageItem != null) {
                // Membership follows the flag just set, so setting an already-set value leaves the
                // set unchanged.
                if (imageItem.isSelected) activity.selectedItems.add(videoItem) else activity.selectedItems.remove(videoItem)
            }
        }
        activity.updateSelectAllText()
        activity.updateSummary()
    }
    fun registerViewType(model: BindableModel) {
        // Scramble the view type (xorshift) to get the sparse array key
        var type = model.viewType
        type = type xor (type shl 13)
        type = type xor (type ushr 17)
        type = type xor (type shl 5)
        // For example, viewType 1 gives 8193 after the first step, stays 8193 after the second,
        // and ends as 270369. Only a result of -1 is rejected.
        if (type != -0x1) {
            @Suppress("UNCHECKED_CAST")
            val binders = target as SparseArray<Any>
            // The first binder registered for a scrambled key wins, and later models with the same
            // key are ignored.
            if (binders[type] == null) {
                // The unscrambled viewType is kept next to the binder under the scrambled key.
                binders.put(type, Pair(model.viewType, model.binder))
            }
            return
        } else {
            throw RuntimeException("illegal viewType=$type")
        }
    }
    fun drainUniqueAlbums(): ArrayList<AlbumInfo> {
        @Suppress("UNCHECKED_CAST")
        val pendingMap = target as LinkedHashMap<String, PendingAlbumMove>

        val results = ArrayList<AlbumInfo>(pendingMap.values.size)
        for (move in pendingMap.values) {
            results.add(move.albumInfo)
        }

        val seen: MutableSet<String> = HashSet()

        val out = ArrayList<AlbumInfo>()
        for (album in results) {
            // Keeps the first album for each name-and-path key, in staging order.
            if (seen.add(albumKey(album))) out.add(album)
        }

        // Draining empties the staged moves, so later reads of this delegate see nothing staged.
        pendingMap.clear()
        return out
    }
    fun updateSelection(imageItem: ImageItem, albumInfo: AlbumInfo): StageResult {
        val prefix = if (imageItem.isVideo) "v:" else "i:"

        val key = prefix + imageItem.id
        @Suppress("UNCHECKED_CAST")
        val pendingMap = target as LinkedHashMap<String, PendingAlbumMove>

        // This is the album the item is currently staged to move into, or null if it is not
        // staged.
        val original: AlbumInfo? = pendingMap[key]?.albumInfo

        val originalKey: String? = if (original == null) null else albumKey(original)
        val targetKey = albumKey(albumInfo)

        // The result names the previous target, if any, and the new one, with duplicates merged by
        // albumKey.
        val affectedList = listOfNotNull(original, albumInfo)

        val seen: MutableSet<String> = HashSet()
        val merged = ArrayList<AlbumInfo>()
        for (album in affectedList) {
            if (seen.add(albumKey(album))) merged.add(album)
        }

        // Choosing the album already staged again unstages the item, which acts as a toggle.
        val shouldKeep = if (originalKey == targetKey) false
        else {
            val namesEqual = imageItem.bucketName.trim() == albumInfo.bucketName.trim()
            if (!namesEqual) true
            else {
                val normalizedOriginal = imageItem.relativePath.trimEnd('/')
                val normalizedTarget = albumInfo.relativePath.trimEnd('/')
                // With equal names, the move is staged only if both paths are non-empty and differ
                // after trailing slashes are dropped. For example, an item at "DCIM/Camera/" and a
                // target at "DCIM/Camera" count as the same album, so the move is not staged.
                !(normalizedOriginal.isEmpty() || normalizedTarget.isEmpty() || normalizedOriginal == normalizedTarget)
            }
        }

        // Both branches return the same affected albums; only the map update differs.
        return if (shouldKeep) {
            pendingMap[key] = PendingAlbumMove(imageItem, albumInfo)
            StageResult(merged)
        } else {
            pendingMap.remove(key)
            StageResult(merged)
        }
    }
    fun findAlbumInfo(imageItem: ImageItem): AlbumInfo? {
        val prefix = if (imageItem.isVideo) "v:" else "i:"
        val key = prefix + imageItem.id
        @Suppress("UNCHECKED_CAST")
        val pendingMap = target as LinkedHashMap<String, PendingAlbumMove>
        // Returns null when the item has no staged move.
        val move = pendingMap[key]
        return move?.albumInfo
    }
    fun getAllItems(): ArrayList<ImageItem> {
        @Suppress("UNCHECKED_CAST")
        val pendingMap = target as LinkedHashMap<String, PendingAlbumMove>
        val result = ArrayList<ImageItem>(pendingMap.values.size)
        for (move in pendingMap.values) {
            result.add(move.imageItem)
        }
        return result
    }
    fun collectUris(): ArrayList<Pair<Uri, String?>> {
        @Suppress("UNCHECKED_CAST")
        val pendingMap = target as LinkedHashMap<String, PendingAlbumMove>
        val out = ArrayList<Pair<Uri, String?>>()
        for (move in pendingMap.values) {
            val sourceUri = move.imageItem.uri
            val entry =
                if (sourceUri != null) Pair<Uri, String?>(
                    sourceUri,
                    move.albumInfo.relativePath
                )
                else null
            // Moves whose item has no uri are skipped, so the result can be shorter than the map.
            if (entry != null) {
                out.add(entry)
            }
        }
        return out
    }
    /** Kind 29: the staged moves, keyed "v:"/"i:" plus the item id, in selection order. */
    @Suppress("UNCHECKED_CAST")
    val pendingMoves: LinkedHashMap<String, PendingAlbumMove>
        get() = target as LinkedHashMap<String, PendingAlbumMove>

    /** Kind 29: the same staged moves, as the shuffle screens read them. */
    val selectionMap: Any?
        get() = target

    /** Kind 29: stages (or unstages) a move of imageItem to albumInfo; see [updateSelection]. */
    fun select(imageItem: ImageItem, albumInfo: AlbumInfo): StageResult = updateSelection(imageItem, albumInfo)

    companion object {
        @JvmStatic
        fun albumKey(album: AlbumInfo): String {
            val namePart = album.bucketName.trim()
            val pathPart = album.relativePath.trimEnd('/')
            return "$namePart|$pathPart"
        }
    }
}
