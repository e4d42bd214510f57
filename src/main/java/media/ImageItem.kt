package media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.video.BitrateCalculator
import stats.ResultUtils

/**
 * One photo or video of the media library, as MediaRepository reads it from MediaStore.
 * Dates are in seconds (MediaStore's DATE_ADDED/DATE_MODIFIED unit), the duration in milliseconds.
 * Callers read the same values under several names; those names are the getters below.
 */
class ImageItem(
    var id: Long = 0L,
    var uri: Uri? = null,
    var path: String = "",
    var displayName: String = "",
    var bucketName: String = "",
    var relativePath: String = "",
    var mimeType: String = "",
    var size: Long = 0L,
    var width: Int = 0,
    var height: Int = 0,
    var dateTaken: Long = 0L,
    var dateAdded: Long = 0L,
    var dateModified: Long = 0L,
    var duration: Long = 0L,
    var isVideo: Boolean = false,
    var exists: Boolean = true,
) : Parcelable {

    /** Selection state of list screens (selected, checked and isChecked are the same flag). */
    var isSelected: Boolean = false
    /** Hidden state, kept in the per-image status store under this item's key. */
    val isHidden: Boolean get() = ResultUtils.prefs?.contains(key()) == true
    var score: Float = 0f

    var selected: Boolean
        get() = isSelected
        @JvmName("setSelectedAlias") set(value) { isSelected = value }
    var checked: Boolean
        get() = isSelected
        set(value) { isSelected = value }
    var isChecked: Boolean
        get() = isSelected
        @JvmName("setCheckedAlias") set(value) { isSelected = value }

    var durationMillis: Long
        get() = duration
        set(value) { duration = value }
    val durationMs: Long get() = duration
    val durationSeconds: Long get() = duration / 1000L
    val showDuration: Boolean get() = isVideo && duration > 0L

    /** A video worth compressing: not one the app wrote, and smaller after compression. */
    val compressible: Boolean
        get() = isVideo && bucketName != "CompressedVideos" && BitrateCalculator.estimateOutputSize(this, 0) < size

    val fileName: String get() = displayName
    val fileSize: Long get() = size
    val videoFlag: Boolean get() = isVideo
    val contentUri: Uri? get() = uri
    val coverUrl: Uri? get() = uri

    /** The item's date in seconds: when it was added to the library. */
    val date: Long get() = dateAdded
    val timestamp: Long get() = dateAdded
    val timestampSeconds: Long get() = dateAdded
    val dateSeconds: Long get() = dateAdded
    val dateMillis: Long get() = dateAdded * 1000L
    val takenTime: Long? get() = if (dateTaken > 0L) dateTaken else dateModified
    val sortKey: Long get() = dateModified
    val infoValue: Long get() = dateTaken

    /** Favourite state, kept by ResultUtils under this item's key. */
    val isLiked: Boolean get() = ResultUtils.favorites?.contains(key()) == true

    /**
     * The key of this item in the per-image stores: id plus "v" for a video or "i" for an image,
     * since MediaStore ids can repeat across images and videos.
     */
    fun key(): String = "$id${if (isVideo) "v" else "i"}"
    fun getKey(): String = key()
    fun prefKey(): String = key()
    fun storageKey(): String = key()
    fun preferenceKey(): String = key()
    fun cacheKey(): String = key()

    /** Items are the same media when their keys match. */
    override fun equals(other: Any?): Boolean = other is ImageItem && other.key() == key()

    override fun hashCode(): Int = key().hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeParcelable(uri, flags)
        dest.writeString(path)
        dest.writeString(displayName)
        dest.writeString(bucketName)
        dest.writeString(relativePath)
        dest.writeString(mimeType)
        dest.writeLong(size)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(dateTaken)
        dest.writeLong(dateAdded)
        dest.writeLong(dateModified)
        dest.writeLong(duration)
        dest.writeInt(if (isVideo) 1 else 0)
        dest.writeInt(if (exists) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeFloat(score)
    }

    companion object CREATOR : Parcelable.Creator<ImageItem> {
        override fun createFromParcel(source: Parcel): ImageItem {
            val item = ImageItem(
                id = source.readLong(),
                uri = source.readParcelable(Uri::class.java.classLoader),
                path = source.readString() ?: "",
                displayName = source.readString() ?: "",
                bucketName = source.readString() ?: "",
                relativePath = source.readString() ?: "",
                mimeType = source.readString() ?: "",
                size = source.readLong(),
                width = source.readInt(),
                height = source.readInt(),
                dateTaken = source.readLong(),
                dateAdded = source.readLong(),
                dateModified = source.readLong(),
                duration = source.readLong(),
                isVideo = source.readInt() == 1,
                exists = source.readInt() == 1,
            )
            item.isSelected = source.readInt() == 1
            item.score = source.readFloat()
            return item
        }

        override fun newArray(size: Int): Array<ImageItem?> = arrayOfNulls(size)
    }
}
