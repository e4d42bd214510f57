/*
 * Shows a panel with a detail card for an image and, when the image has coordinates, a map
 * centered on them. showImageDetail formats the image and its details with MediaInfoFormatter and
 * binds the result to the card. It then creates a map provider on first need, by reflection with a
 * no-op fallback, attaches it and sets its center. The attached, mapReady and mapResumed flags
 * keep onResume and onPause paired with window attachment. On detach the provider is paused,
 * destroyed and dropped, so the next showImageDetail builds a fresh one.
 */
package com.torreno.cleaner.main

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.torreno.cleaner.imageview.browser.map.AmapPhotoDetailMapProvider
import com.torreno.cleaner.imageview.browser.map.NoopPhotoDetailMapProvider
import com.torreno.cleaner.imageview.browser.map.PhotoDetailMapProvider
import databinding.DetailSideBar
import imagebrowser.CardTheme
import imagebrowser.ExifInfoCard
import imagebrowser.MediaInfoFormatter
import app.location6.MediaDetails
import media.ImageItem
import app.callbacks.ClickHandler
import app.ext.show

class ShuffleBottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding = DetailSideBar.inflate(LayoutInflater.from(context), this, true)
    val detailPresenter = MediaInfoFormatter()
    internal val detailCard = ExifInfoCard(binding.detailCard, CardTheme.DARK)
    /**
     * Created lazily in showImageDetail and cleared in onDetachedFromWindow.
     */
    var mapProvider: PhotoDetailMapProvider? = null
    var mapReady = false
    var mapResumed = false
    /**
     * Mirrors window attachment; the provider is resumed only while this is true.
     */
    var attached = false
    /** Runs when the close button is tapped, before the bar is reset and hidden (ClickHandler 1). */
    var closeEvent: (() -> Any?)? = null
    /**
     * Returns the same callback as closeEvent.
     */
    val onSkipClick get() = closeEvent

    init {
        binding.close.setOnClickListener(ClickHandler(this, 1))
    }

    fun showImageDetail(imageItem: ImageItem, mediaDetails: MediaDetails?) {
        show()
        binding.detailCard.root.visibility = View.VISIBLE
        // Missing details are replaced by an all-null MediaDetails, so the formatter always gets
        // an object.
        val details = mediaDetails ?: MediaDetails(null, null, null, null, null)
        val info = detailPresenter.buildInfo(imageItem, details, details.address)
        detailCard.bind(info)
        val latitude = info.latitude
        val longitude = info.longitude
        // The map is hidden when the info has no map coordinate or either value is null.
        if (
            !info.hasMapCoordinate ||
            latitude == null ||
            longitude == null
        ) {
            hideMap()
            return
        }
        var provider = mapProvider
        if (provider == null) {
            // Falls back to a no-op provider when the map provider can't be created
            provider = try {
                // Looks up the provider's public Context constructor; any exception while creating
                // it falls through to the no-op provider.
                AmapPhotoDetailMapProvider::class.java.getConstructor(Context::class.java)
                    .newInstance(context) as PhotoDetailMapProvider
            } catch (e: Exception) {
                Log.w(
                    "PhotoDetailMapProvider",
                    "Photo detail map provider unavailable: com.torreno.cleaner.imageview.browser.map.AmapPhotoDetailMapProvider",
                    e
                )
                NoopPhotoDetailMapProvider()
            }
            mapProvider = provider
        }
        val mapBinding = binding.detailCard
        mapBinding.mapContainer.visibility = View.VISIBLE
        try {
            provider.attachTo(mapBinding.mapContainer)
            // If the view is not attached yet, resuming waits for onAttachedToWindow.
            if (attached) {
                if (!mapReady) {
                    mapReady = true
                }
                if (!mapResumed) {
                    provider.onResume()
                    mapResumed = true
                }
            }
            // The center is set on every call, including when an existing provider is reused.
            provider.setCenter(latitude, longitude)
        } catch (e: Exception) {
            Log.w(TAG, "Failed to render shuffle detail map", e)
            hideMap()
        }
    }

    /** Clears the bar when it is closed: the map is hidden and its provider released with the view. */
    fun reset() = hideMap()

    fun hideMap() {
        try {
            // Calls initMap on the provider, logging instead of throwing on failure; the container
            // is hidden in every case, including when there is no provider.
            mapProvider?.initMap()
        } catch (e: Exception) {
            Log.w(TAG, "Failed to hide shuffle detail map", e)
        }
        binding.detailCard.mapContainer.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        val provider = mapProvider
        // Resumes a provider that was created before the view was attached.
        if (provider != null) {
            if (!mapReady) {
                mapReady = true
            }
            if (!mapResumed) {
                provider.onResume()
                mapResumed = true
            }
        }
    }

    override fun onDetachedFromWindow() {
        attached = false
        val provider = mapProvider
        if (provider != null) {
            // Pauses only if it was resumed, matching the resume done on attach or in
            // showImageDetail.
            if (mapResumed) {
                provider.onPause()
                mapResumed = false
            }
            if (mapReady) {
                mapReady = false
            }
            // The provider is destroyed and cleared, so the next showImageDetail creates a new
            // one.
            provider.onDestroy()
            mapProvider = null
        }
        super.onDetachedFromWindow()
    }

    companion object {
        private const val TAG = "ShuffleBottomBarView"
    }
}
