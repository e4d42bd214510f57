/*
 * Renders a map image for a coordinate using an AMap TextureMapView that is created in code, and
 * stores the image through a SnapshotCache. getSnapshotFile creates the view and centres the
 * camera on the main thread, then returns a cached file if one exists. Otherwise it renders on the
 * main thread and writes the bitmap on the IO dispatcher. Rendering sizes the view to the key and
 * may wait for map load, then waits for a screenshot callback. Each wait has a five-second
 * timeout.
 */
package app.mapsnapshot

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

internal class AmapSnapshotEngine(
    context: Context,
    private val diskCache: SnapshotCache,
) {
    /**
     * Uses the application context so the engine does not keep the caller's context alive.
     */
    private val context = context.applicationContext
    internal var mapView: TextureMapView? = null
    internal var aMap: AMap? = null
    @JvmField internal var mapLoaded = false
    /**
     * Last requested coordinate, which initMapView applies only when it creates the view.
     */
    private var center: LatLng? = null

    fun setCenter(coordinate: LatLng) {
        center = coordinate
    }

    fun initMapView() {
        // Once a view exists this returns at once, so any later re-centring is done by the caller.
        if (mapView != null) return
        val tmv = TextureMapView(context)
        tmv.onCreate(null)
        mapView = tmv
        aMap = tmv.map
        val map = aMap
        // mapView stays set here, so later calls return at the check above and renderSnapshot
        // returns null.
        if (map == null) {
            Log.w(TAG, "AMap instance is unavailable")
            return
        }
        // The map only produces still images, so every control and gesture is turned off.
        map.uiSettings.apply {
            isZoomControlsEnabled = false
            isCompassEnabled = false
            isScaleControlsEnabled = false
            isMyLocationButtonEnabled = false
            isScrollGesturesEnabled = false
            isZoomGesturesEnabled = false
            isRotateGesturesEnabled = false
            isTiltGesturesEnabled = false
        }
        center?.let { moveCameraTo(map, it) }
        map.setOnMapLoadedListener(MapLoadedFlagSetter(this))
    }

    fun releaseMapView() {
        // Does nothing before a view exists, and leaves mapView and aMap set after pausing.
        val tmv = mapView ?: return
        (tmv.parent as? ViewGroup)?.removeView(tmv)
        tmv.onPause()
    }

    suspend fun getSnapshotFile(key: MapSnapshotKey, coordinate: LatLng): File? {
        // The immediate main dispatcher runs inline when the caller is already on the main thread.
        withContext(Dispatchers.Main.immediate) {
            initMapView()
            center = coordinate
            aMap?.let { moveCameraTo(it, coordinate) }
        }
        // A cache hit returns without rendering, but the camera has already been moved.
        diskCache.loadCachedFile(key)?.let { return it }
        val bitmap = withContext(Dispatchers.Main.immediate) { this@AmapSnapshotEngine.renderSnapshot(key, coordinate) }
        bitmap ?: return null
        // The bitmap is recycled in finally whether writeSnapshot returns or throws.
        return try {
            withContext(Dispatchers.IO) { diskCache.writeSnapshot(key, bitmap) }
        } finally {
            bitmap.recycle()
        }
    }

    internal companion object {
        const val TAG = "AmapSnapshotEngine"
        const val SNAPSHOT_ZOOM = 15f
        const val SNAPSHOT_TIMEOUT_MILLIS = 5_000L

        /**
         * Clearing first leaves exactly one marker at the coordinate, at zoom level 15.
         */
        fun moveCameraTo(map: AMap, coordinate: LatLng) {
            map.clear()
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, SNAPSHOT_ZOOM))
            map.addMarker(MarkerOptions().position(coordinate))
        }

        suspend fun AmapSnapshotEngine.renderSnapshot(key: MapSnapshotKey, coordinate: LatLng): Bitmap? {
            val tmv = mapView ?: return null
            val map = aMap ?: return null
            // EXACTLY specs make a 600 by 300 key give a 600 by 300 view, whatever the parent
            // layout.
            tmv.measure(
                View.MeasureSpec.makeMeasureSpec(key.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(key.height, View.MeasureSpec.EXACTLY),
            )
            tmv.layout(0, 0, key.width, key.height)
            tmv.onResume()
            return try {
                // This waits only while mapLoaded is false, and a timeout here also ends in the
                // null below.
                if (!mapLoaded) {
                    withTimeout(SNAPSHOT_TIMEOUT_MILLIS) {
                        suspendCancellableCoroutine<Unit> { cont ->
                            map.setOnMapLoadedListener(MapLoadedResumer(this@renderSnapshot, cont))
                        }
                    }
                }
                moveCameraTo(map, coordinate)
                withTimeout(SNAPSHOT_TIMEOUT_MILLIS) {
                    suspendCancellableCoroutine<Bitmap?> { continuation ->
                        val resumed = AtomicBoolean(false)
                        map.getMapScreenShot(
                            object : AMap.OnMapScreenShotListener {
                                override fun onMapScreenShot(bitmap: Bitmap) =
                                    completeSnapshot(this@renderSnapshot, continuation, resumed, bitmap)
                                override fun onMapScreenShot(bitmap: Bitmap, status: Int) =
                                    completeSnapshot(this@renderSnapshot, continuation, resumed, bitmap)
                            },
                        )
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // A timeout in either wait yields null, and other exceptions propagate.
                Log.w(TAG, "Timed out rendering AMap snapshot: ${key.fileName}", e)
                null
            }
        }

        private fun completeSnapshot(
            engine: AmapSnapshotEngine,
            continuation: CancellableContinuation<Bitmap?>,
            resumed: AtomicBoolean,
            bitmap: Bitmap,
        ) {
            // The bitmap is not delivered if the continuation has ended or already holds a bitmap.
            if (!continuation.isActive || !resumed.compareAndSet(false, true)) {
                // The bitmap is recycled only when no callback has resumed the continuation.
                if (!resumed.get() && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
                return
            }
            continuation.resume(bitmap)
        }
    }
}
