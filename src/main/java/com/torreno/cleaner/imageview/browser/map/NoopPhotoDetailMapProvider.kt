package com.torreno.cleaner.imageview.browser.map

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

/** Used when the map provider cannot be created: the map container simply stays hidden. */
class NoopPhotoDetailMapProvider : PhotoDetailMapProvider {
    private var container: ViewGroup? = null

    override fun attachTo(container: ViewGroup) {
        this.container = container
        container.visibility = View.GONE
    }

    override fun setCenter(latitude: Double, longitude: Double) {
        container?.visibility = View.GONE
    }

    override fun initMap() {
        container?.visibility = View.GONE
    }

    override fun onDestroy() {
        container = null
    }

    override fun onPause() = Unit

    override fun onResume() = Unit

    override fun onLowMemory() = Unit

    override fun onSaveInstanceState(outState: Bundle) = Unit
}
