/*
 * Runs one queued request: it checks that the request is still current, asks the engine for a
 * snapshot file and hands current results to SnapshotSaver.
 */
package app.mapsnapshot

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SnapshotRequestHandler(
    private val view: AmapSnapshotView
) {

    suspend operator fun invoke(request: AmapMapSnapshotRequest) {

        // Warm-up requests skip the staleness check. Other requests stop if a newer setCenter or
        // initMap has run.
        if (!request.isWarmup &&
            (request.requestToken != view.token || request.snapshotKey != view.snapshotKey)
        ) {

            return
        }

        val file = view.snapshot.getSnapshotFile(
            key = request.snapshotKey,
            coordinate = request.coordinate
        ) ?: return

        if (!request.isWarmup) {

            // The saver runs on the main thread, where the view's fields are written.
            withContext(Dispatchers.Main.immediate) {

                SnapshotSaver(request, view, file).save()
            }
        }
    }
}
