package app.location6

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.util.regex.Pattern

/**
 * Reads what the detail card shows from a media file: the GPS position and the camera data of a
 * photo's EXIF, or the position a video stores in its ISO-6709 location tag.
 */
object MediaLocationUtils {
    /** Signed decimal numbers, as in a video location such as "+39.9087+116.3975/". */
    @JvmField
    val NUMBER_PATTERN: Pattern = Pattern.compile("[+-]\\d+(?:\\.\\d+)?")

    @JvmStatic
    fun readMetadata(context: Context, uri: Uri): MediaDetails {
        val empty = MediaDetails(null, null, null, null, null)
        val type = context.contentResolver.getType(uri)
        if (type != null && type.startsWith("video/")) return readVideo(context, uri) ?: empty
        return try {
            context.contentResolver.openInputStream(uri)?.use { stream ->
                val exif = ExifInterface(stream)
                val latLong = exif.latLong
                MediaDetails(
                    latitude = latLong?.get(0),
                    longitude = latLong?.get(1),
                    cameraModel = exif.getAttribute(ExifInterface.TAG_MODEL)?.trim()?.takeIf { it.isNotEmpty() },
                    aperture = exif.getAttributeDouble(ExifInterface.TAG_F_NUMBER, 0.0).takeIf { it > 0 },
                    focalLength = exif.getAttributeInt(ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM, 0).takeIf { it > 0 }?.toDouble(),
                    iso = exif.getAttributeInt(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, 0).takeIf { it > 0 },
                    exposureTimeSeconds = exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0.0).takeIf { it > 0 },
                    exposureBias = exif.getAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE)?.let {
                        exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_BIAS_VALUE, 0.0)
                    },
                    lensModel = exif.getAttribute(ExifInterface.TAG_LENS_MODEL)?.trim()?.takeIf { it.isNotEmpty() },
                )
            } ?: empty
        } catch (e: Exception) {
            empty
        }
    }

    private fun readVideo(context: Context, uri: Uri): MediaDetails? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION)
            val numbers = ArrayList<Double>()
            if (location != null) {
                val matcher = NUMBER_PATTERN.matcher(location)
                while (matcher.find() && numbers.size < 2) numbers.add(matcher.group().toDouble())
            }
            MediaDetails(
                latitude = numbers.getOrNull(0),
                longitude = numbers.getOrNull(1),
                cameraModel = null,
                aperture = null,
                focalLength = null,
                videoCodec = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE),
                videoFrameRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)?.toDoubleOrNull(),
            )
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }
}
