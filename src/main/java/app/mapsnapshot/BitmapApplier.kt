/*
 * Decodes a snapshot file off the main thread and shows it only if the view's token and key still
 * match the request it was made for.
 */
package app.mapsnapshot

import android.graphics.Bitmap
import android.view.View
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BitmapApplier(
    private val view: AmapSnapshotView,
    private val file: File,
    private val token: Long,
    private val snapshotKey: MapSnapshotKey?,
    private val isWarmup: Boolean
) {

    suspend fun applyBitmap() {

        val bitmap: Bitmap = withContext(Dispatchers.Default) {

            // A null decode result ends here with nothing shown.
            BitmapDecodeTask(file, view)()
        } ?: return

        // A newer request arrived during decoding, so this bitmap is recycled and never shown.
        if (token != view.token || snapshotKey != view.snapshotKey) {

            bitmap.recycle()

            return
        }

        view.clearBitmap()
        view.bitmap = bitmap
        view.imageView.setImageBitmap(bitmap)
        view.imageView.visibility = View.VISIBLE

        // Warm-up results come from SnapshotSaver, after the live map was shown. The image now
        // covers the map, so the map is released.
        if (isWarmup) {

            view.snapshot.releaseMapView()
        }
    }
}
