/*
 * Suspendable job that keeps a list of image features and passes it to the grouper's
 * computeFeatures when invoked.
 */
package app.imageload

import com.torreno.cleaner.opencv.ImageItemFeature
import java.util.ArrayList

internal class ProcessItemsJob(
    private val loader: SimilarImageGrouper,
    private val items: ArrayList<ImageItemFeature>
) {

    suspend fun invoke() {
        loader.computeFeatures(items)
    }
}
