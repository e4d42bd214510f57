/*
 * Shows a location preview inside a host container, preferring a cached snapshot image over a live
 * AMap view. setCenter converts the GPS input, builds a size-specific cache key and raises the
 * token. On a cache hit it decodes the file through BitmapApplier and releases the map. Otherwise
 * it mounts and centres the map view and submits a request to the snapshot queue. BitmapApplier,
 * SnapshotRequestHandler and SnapshotSaver read the token and snapshotKey fields to drop stale
 * results. attachTo must run before setCenter, which does nothing without a container.
 */
package app.mapsnapshot

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 高德地图位置预览：
 * - setCenter：有未过期的缓存快照时只显示快照并释放底图；否则挂载真实地图并提交快照请求
 * - 快照结果通过 token + key 比对，丢弃已过时的结果
 * - onDestroy：取消协程、回收 bitmap 并销毁底层 TextureMapView
 */
internal class AmapSnapshotView(
    private val context: Context,
) :
    MapContainer, MapControllerImpl {

    /**
     * Makes ensurePrivacyAgreed run its initializer calls only once per instance.
     */
    private var attached: Boolean = false

    internal var container: ViewGroup? = null

    /**
     * initMap and every setCenter raise this value, and any result whose token differs is
     * discarded, so only the latest request can reach the image view.
     */
    internal var token: Long = 0L

    /**
     * Holds the key of the latest setCenter. initMap and onDestroy set it to null, so no pending
     * result can match.
     */
    internal var snapshotKey: MapSnapshotKey? = null

    /**
     * Holds the bitmap currently shown in imageView; clearBitmap is the only place in this class
     * that recycles it.
     */
    internal var bitmap: Bitmap? = null

    /**
     * Runs on the main thread so decoded bitmaps are applied on the UI thread. SupervisorJob keeps
     * one failed child from cancelling the others, and onDestroy cancels the whole scope.
     */
    internal val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )

    override val cacheStore = SnapshotCache(context)
    internal val snapshot = AmapSnapshotEngine(context, cacheStore)
    /**
     * Passes each submitted request to SnapshotRequestHandler, which reads this view's token and
     * key. scope and snapshot are declared above, so they already exist when this is built.
     */
    override val snapshotFlow = SnapshotQueue(scope, SnapshotRequestHandler(this)::invoke)

    /**
     * CENTER_CROP fills the container even when the snapshot's aspect ratio differs.
     */
    internal val imageView: ImageView =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

    override fun attachTo(container: ViewGroup) {
        ensurePrivacyAgreed()
        this.container = container
        // An Android view can have only one parent, so the image is removed from any previous
        // parent before being added here. A repeat call with the same container adds nothing.
        if (imageView.parent !== container) {
            (imageView.parent as? ViewGroup)?.removeView(imageView)
            container.addView(
                imageView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        container.visibility = View.VISIBLE
    }

    override fun initMap() {
        // Raising the token and clearing the key invalidates every snapshot still in flight before
        // the views are hidden and the map is released.
        token += 1L
        snapshotKey = null
        clearBitmap()
        imageView.visibility = View.GONE
        snapshot.releaseMapView()
        container?.visibility = View.GONE
    }

    override fun setCenter(lat: Double, lng: Double) {
        ensurePrivacyAgreed()
        // A failed conversion hides the preview instead of showing a wrong location.
        val latLng = convertToAmap(lat, lng) ?: run {
            Log.w("AmapPhotoDetailMap", "Failed to convert GPS coordinate for AMap preview")
            container?.visibility = View.GONE
            return
        }

        val container = this.container ?: return
        // Size falls back from the laid-out size to the measured size and then to 320×168. For
        // example, before layout a width of 0 and a measuredWidth of 0 give 320. Size is part of
        // the key, so each size is cached separately.
        val width = container.width.takeIf { it > 0 }
            ?: container.measuredWidth.takeIf { it > 0 }
            ?: 320
        val height = container.height.takeIf { it > 0 }
            ?: container.measuredHeight.takeIf { it > 0 }
            ?: 168
        val currentKey = SnapshotKeys.createKey(
            latitude = latLng.latitude,
            longitude = latLng.longitude,
            width = width,
            height = height
        )
        // Key and token are set before any async work, so all queued work compares itself against
        // this request.
        snapshotKey = currentKey
        val currentToken = ++token

        val existingFile = cacheStore.loadCachedFile(currentKey)
        if (existingFile != null) {
            clearBitmap()
            // token now equals currentToken. isWarmup is false because the map is released right
            // below, not by the applier.
            BitmapApplier(
                view = this,
                file = existingFile,
                token = token,
                snapshotKey = currentKey,
                isWarmup = false
            ).let { task ->
                scope.launch { task.applyBitmap() }
            }
            snapshot.releaseMapView()
            container.visibility = View.VISIBLE
            return
        }

        // On a cache miss the live map stays visible until a snapshot file arrives.
        imageView.visibility = View.GONE
        snapshot.initMapView()
        snapshot.mapView?.let { mapView ->
            if (mapView.parent !== container) {
                ((mapView.parent) as? ViewGroup)?.removeView(mapView)
                container.removeView(mapView)
                // Index 0 places the map under imageView, so a later snapshot covers it.
                container.addView(
                    mapView,
                    0,
                    android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
            mapView.onResume()
        }
        snapshot.setCenter(latLng)
        // When aMap is null, the camera move is skipped.
        snapshot.aMap?.let { AmapSnapshotEngine.moveCameraTo(it, latLng) }
        container.visibility = View.VISIBLE

        // SnapshotRequestHandler drops this request if another setCenter or initMap has changed
        // the token or key by the time it runs.
        AmapMapSnapshotRequest(
            requestToken = currentToken,
            snapshotKey = currentKey,
            coordinate = latLng,
            isWarmup = false
        ).let { request ->
            snapshotFlow.submit(request)
        }
    }

    /** 清除图片并回收当前 bitmap。 */
    internal fun clearBitmap() {
        // The drawable is detached and the field is nulled before recycling, so the image view
        // never draws a recycled bitmap.
        imageView.setImageDrawable(null)
        val currentBitmap = bitmap
        bitmap = null
        if (currentBitmap != null && !currentBitmap.isRecycled) {
            currentBitmap.recycle()
        }
    }

    override fun onDestroy() {
        // Cancelling first stops scope coroutines, such as pending BitmapApplier runs, from
        // setting a bitmap after the clear. The token is not changed here.
        scope.cancel()
        clearBitmap()
        snapshot.mapView?.onDestroy()
        snapshot.mapView = null
        snapshot.aMap = null
        snapshot.mapLoaded = false
        container = null
        snapshotKey = null
    }

    /**
     * These lifecycle forwards do nothing while the engine holds no map view.
     */
    override fun onPause() {
        snapshot.mapView?.onPause()
    }

    override fun onResume() {
        snapshot.mapView?.onResume()
    }

    override fun onLowMemory() {
        snapshot.mapView?.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        snapshot.mapView?.onSaveInstanceState(outState)
    }

    /**
     * Privacy consent is declared on the application context once per instance. attachTo and
     * setCenter both call this before touching the SDK.
     */
    override fun ensurePrivacyAgreed() {
        if (attached) {
            return
        }
        val appContext = context.applicationContext
        MapsInitializer.updatePrivacyShow(appContext, true, true)
        MapsInitializer.updatePrivacyAgree(appContext, true)
        attached = true
    }

    override fun convertToAmap(
        latitude: Double,
        longitude: Double
    ): LatLng? {
        // Converts from the GPS coordinate type to AMap coordinates. Any exception is logged and
        // returned as null, which setCenter treats as a failure.
        return try {
            CoordinateConverter(context)
                .from(CoordinateConverter.CoordType.GPS)
                .coord(
                    LatLng(latitude, longitude)
                )
                .convert()
        } catch (e: Exception) {
            Log.w("AmapPhotoDetailMap", "AMap coordinate conversion failed", e)
            null
        }
    }
}
