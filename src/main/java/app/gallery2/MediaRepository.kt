package app.gallery2

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import cleaner.events.ImageDeleteEvent
import com.torreno.cleaner.common.bean.AlbumInfo
import com.torreno.cleaner.image.BaseDeleteActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import media.ImageItem
import org.greenrobot.eventbus.EventBus
import prefs.PreferenceStore
import java.util.concurrent.atomic.AtomicBoolean

/** Which media a cursor row may hold. */
enum class ItemKind { ALL, IMAGE, VIDEO }

/**
 * The in-memory media library. GalleryScanJob reads MediaStore and RefreshCacheJob swaps the
 * results in; screens read the collections once [loaded] is set.
 */
object MediaRepository {
    @JvmField val instance: MediaRepository = this

    /** Set once a scan has filled the collections. */
    @JvmField val loaded = AtomicBoolean(false)
    @JvmField val initStarted = AtomicBoolean(false)

    @JvmField val allImages = ArrayList<ImageItem>()
    @JvmField val images = ArrayList<ImageItem>()
    @JvmField val videos = ArrayList<ImageItem>()
    @JvmField var screenshots = ArrayList<ImageItem>()
    @JvmField val imagesById = HashMap<String, ImageItem>()
    @JvmField val videosById = HashMap<String, ImageItem>()

    /** year -> month (1..12) -> items added then. */
    @JvmField val itemsByDate = LinkedHashMap<Int, LinkedHashMap<Int, ArrayList<ImageItem>>>()
    @JvmField val albums = ArrayList<AlbumInfo>()
    @JvmField val yearMapMutex = Mutex()

    /** Total size in bytes of the library: the last scan's, less what was deleted since. */
    @JvmField var totalSize = 0L

    private const val LONG_VIDEO_MS = 60_000L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var scanJob: Job? = null

    /** Scans the media library in the background unless a scan is already running. */
    @JvmStatic
    fun load(context: Context) {
        if (scanJob?.isActive == true) return
        val appContext = context.applicationContext
        scanJob = scope.launch { GalleryScanJob(appContext).run() }
    }

    /** Scans only when the app may read the media; without access the old state stays. */
    @JvmStatic
    fun refreshIfPermitted(context: Context) {
        if (hasReadPermission(context)) load(context)
    }

    private fun hasReadPermission(context: Context): Boolean {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /** Rescans the library so it matches MediaStore after a change; false when the scan failed. */
    suspend fun refreshCaches(context: Context?, items: List<*>): Boolean {
        return try {
            GalleryScanJob((context ?: com.torreno.cleaner.App.app).applicationContext).run()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Takes deleted items out of the library, adds them to the running totals (delete_count,
     * delete_size) and tells the screens.
     */
    @JvmStatic
    fun recordDeletion(activity: Activity?, items: List<ImageItem>) {
        if (items.isEmpty()) return
        val keys = items.mapTo(HashSet()) { it.key() }
        val gone: (ImageItem) -> Boolean = { it.key() in keys }
        allImages.removeAll(gone)
        images.removeAll(gone)
        videos.removeAll(gone)
        screenshots.removeAll(gone)
        for (item in items) {
            (if (item.isVideo) videosById else imagesById).remove(item.id.toString())
        }
        for (months in itemsByDate.values) for (list in months.values) list.removeAll(gone)
        totalSize -= items.sumOf { it.size }
        val prefs = PreferenceStore.prefs
        prefs.edit()
            .putLong("delete_count", prefs.getLong("delete_count", 0L) + items.size)
            .putLong("delete_size", prefs.getLong("delete_size", 0L) + items.sumOf { it.size })
            .apply()
        EventBus.getDefault().post(ImageDeleteEvent(activity as? BaseDeleteActivity, items))
    }

    @JvmStatic
    fun copyAlbums(): List<AlbumInfo> = ArrayList(albums)

    @JvmStatic
    fun addAlbum(album: AlbumInfo) {
        if (!albums.contains(album)) albums.add(album)
    }

    /** The item with this id and path, image or video. */
    @JvmStatic
    fun getItemById(id: String, path: String): ImageItem? {
        return listOfNotNull(imagesById[id], videosById[id]).firstOrNull { it.path == path }
    }

    @JvmStatic
    fun getImageById(id: String, isVideo: Boolean): ImageItem? = if (isVideo) videosById[id] else imagesById[id]

    /** Short videos (under a minute). */
    @JvmStatic
    fun getSmallItems(): List<ImageItem> = videos.filter { it.duration < LONG_VIDEO_MS }

    /** Long videos (a minute or more), largest first. */
    @JvmStatic
    fun getLargeItems(): List<ImageItem> = videos.filter { it.duration >= LONG_VIDEO_MS }.sortedByDescending { it.size }

    /** The MediaStore query for every image and video: uri, projection, selection, args. */
    @JvmStatic
    fun buildQuery(): Quadruple<Uri, Array<String>, String?, Array<String>?> {
        val projection = listOfNotNull(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            // relative_path exists from Android 10 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Files.FileColumns.RELATIVE_PATH else null,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DURATION,
        ).toTypedArray()
        val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?, ?)"
        val args = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
        )
        return Quadruple(MediaStore.Files.getContentUri("external"), projection, selection, args)
    }

    /** One row of the [buildQuery] cursor as an item; dates become seconds. */
    @JvmStatic
    fun readItem(c: Cursor, kind: ItemKind): ImageItem {
        fun str(col: String) = c.getColumnIndex(col).let { if (it < 0 || c.isNull(it)) "" else c.getString(it) }
        fun num(col: String) = c.getColumnIndex(col).let { if (it < 0 || c.isNull(it)) 0L else c.getLong(it) }
        val isVideo = when (kind) {
            ItemKind.VIDEO -> true
            ItemKind.IMAGE -> false
            ItemKind.ALL -> num(MediaStore.Files.FileColumns.MEDIA_TYPE) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toLong()
        }
        val id = num(MediaStore.Files.FileColumns._ID)
        val base = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return ImageItem(
            id = id,
            uri = ContentUris.withAppendedId(base, id),
            path = str(MediaStore.Files.FileColumns.DATA),
            displayName = str(MediaStore.Files.FileColumns.DISPLAY_NAME),
            bucketName = str(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME),
            relativePath = str(MediaStore.Files.FileColumns.RELATIVE_PATH),
            mimeType = str(MediaStore.Files.FileColumns.MIME_TYPE),
            size = num(MediaStore.Files.FileColumns.SIZE),
            width = num(MediaStore.Files.FileColumns.WIDTH).toInt(),
            height = num(MediaStore.Files.FileColumns.HEIGHT).toInt(),
            dateTaken = num(MediaStore.Files.FileColumns.DATE_TAKEN) / 1000L,
            dateAdded = num(MediaStore.Files.FileColumns.DATE_ADDED),
            dateModified = num(MediaStore.Files.FileColumns.DATE_MODIFIED),
            duration = if (isVideo) num(MediaStore.Files.FileColumns.DURATION) else 0L,
            isVideo = isVideo,
        )
    }

    /** Reads a video's length in milliseconds from the file; 0 when it cannot be read. */
    @JvmStatic
    fun getVideoDuration(uri: Uri?): Long {
        if (uri == null) return 0L
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(com.torreno.cleaner.App.app, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }
}
