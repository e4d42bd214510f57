/*
 * Returns a perceptual hash and RGB histogram for an image id. queryImageFeature reads the stored
 * row first; on a miss it builds both values from a thumbnail, inserts a new row and returns them.
 * loadThumbnail reads the image bounds once, then decodes again with a power-of-two sample size.
 */
package app.feature

import android.graphics.Bitmap
import android.net.Uri
import stats.ResultUtils
import app.feature2.ImageFeatureEntity
import app.imageload.PerceptualHash
import app.util.AppUtils
import com.torreno.cleaner.db.AppDatabase
import java.io.FileNotFoundException
import java.util.Arrays

object ImageFeatureRepository {

    suspend fun queryImageFeature(imageId: Long, uri: Uri?): PerceptualHash? {
        return try {
            val dao = AppDatabase.getInstance().imageFeatureDao()
            val entity = dao.getImageFeatureByImageId(imageId)

            if (entity != null) {
                val histogram = AppUtils.parseIntArray(entity.rgbHistogram)
                PerceptualHash(entity.pHash, histogram)
            } else {
                // A missing uri or a failed decode gives a null thumbnail; if the computed hash is
                // then null, hash!! throws and the outer catch returns null.
                val thumbnail: Bitmap? = try {
                    uri?.let { loadThumbnail(it) }
                } catch (e: Exception) {
                    null
                }
                val hash: String? = PerceptualHash.compute(thumbnail)
                val histogram = AppUtils.colorHistogram(thumbnail)
                // The histogram is stored as Arrays.toString text, which the cached path parses
                // back with parseIntArray. A null histogram is stored as empty text.
                val histogramStr = histogram?.let { Arrays.toString(it) } ?: ""
                val newEntity = ImageFeatureEntity(imageId, hash!!, histogramStr)
                dao.insertImageFeature(newEntity)
                thumbnail?.recycle()
                PerceptualHash(hash, histogram)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun loadThumbnail(uri: Uri): Bitmap {
        val options = android.graphics.BitmapFactory.Options()
        options.inJustDecodeBounds = true

        val inputStream = ResultUtils.appContext.contentResolver.openInputStream(uri)
        inputStream?.use {
            android.graphics.BitmapFactory.decodeStream(it, null, options)
        }

        var width = options.outWidth
        var height = options.outHeight
        var inSampleSize = 1

        val targetSize = 256
        if (height > targetSize || width > targetSize) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Doubles the sample size while both halves, divided by it, are still at least 256.
            // For example, 2000x1500 has halves 1000x750: size 2 gives 500x375 and size 4 gives
            // 250x187, so the loop stops at 4.
            while (halfHeight / inSampleSize >= targetSize && halfWidth / inSampleSize >= targetSize) {
                inSampleSize *= 2
            }
        }

        // A second stream is needed because the bounds pass consumed the first. A null stream or a
        // failed decode ends in FileNotFoundException.
        val inputStream2 = ResultUtils.appContext.contentResolver.openInputStream(uri)
        val bitmap = inputStream2?.use {
            val thumbnailOptions = android.graphics.BitmapFactory.Options().apply {
                this.inJustDecodeBounds = false
                this.inSampleSize = inSampleSize
            }
            android.graphics.BitmapFactory.decodeStream(it, null, thumbnailOptions)
        }

        return bitmap ?: throw java.io.FileNotFoundException("Failed to load thumbnail from URI: $uri")
    }
}
