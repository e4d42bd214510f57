/*
 * Inserts the ids of the given images into the image table in chunks of at most 990, each chunk in
 * its own call.
 */
package app.callbacks

import com.torreno.cleaner.db.AppDatabase
import media.ImageItem

internal class InsertImageIdsJob(private val features: List<ImageItem>) {
    suspend fun run() {
        val arrayList = ArrayList<Long>(features.size)
        features.forEach { feature ->
            arrayList.add(feature.id)
        }
        val batchSize = 990
        val sourceSize = arrayList.size
        // Rounds up, so 2000 ids give 2 + 1 = 3 chunks of 990, 990 and 20.
        val chunkSize = (sourceSize / batchSize) + if (sourceSize % batchSize == 0) 0 else 1
        val chunks = ArrayList<List<Long>>(chunkSize)
        var index = 0
        // An empty list skips the loop, so no insert is made.
        while (index in 0 until sourceSize) {
            // The last chunk takes only the ids that remain.
            var batchSize2 = sourceSize - index
            if (batchSize <= batchSize2) {
                batchSize2 = batchSize
            }
            val chunk = ArrayList<Long>(batchSize2)
            for (offset in 0 until batchSize2) {
                chunk.add(arrayList[offset + index])
            }
            chunks.add(chunk)
            index += batchSize
        }
        chunks.forEach { chunk ->
            try {
                AppDatabase.getInstance().imageDao().insertImageIds(chunk)
            } catch (e: Exception) {
                // A failed batch is skipped and the next one is tried
            }
        }
    }
}
