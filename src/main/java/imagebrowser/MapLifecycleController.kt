/*
 * Keeps one lazily created map container and moves it between hosts, with at most one attached at
 * a time. currentState follows the host lifecycle and targetState what the container was last
 * moved to; version is bumped on every host change, attach, detach and destroy so attach can tell
 * whether it was overtaken.
 */
package imagebrowser

import androidx.core.view.isVisible
import app.mapsnapshot.MapContainer

class MapLifecycleController(
    private val createProvider: () -> MapContainer
) {
    private var provider: MapContainer? = null
    private var host: MapHost? = null
    private var version: Long = 0L
    private var currentState = LifecycleState.STOPPED
    private var targetState = LifecycleState.STOPPED

    fun detach(host: MapHost) {
        val holder = host.binding
        holder.mapContainer.isVisible = false
        // The given host is hidden regardless; only the current host releases the container.
        if (this.host !== host) {
            return
        }
        provider?.initMap()
        this.host = null
        version += 1
    }

    fun attach(host: MapHost, latitude: Double, longitude: Double): Long {
        val previousHost = this.host
        if (previousHost !== host) {
            if (previousHost != null) {
                previousHost.binding.mapContainer.isVisible = false
            }
            provider?.initMap()
            this.host = host
            version += 1
        }
        // Example: from 0, attaching a new host bumps to 1 for the change and returns 2; attaching
        // that host again returns 3.
        val expectedVersion = version + 1
        version = expectedVersion
        val holder = provider ?: createProvider().also {
            provider = it
            targetState = LifecycleState.STOPPED
        }
        val mapHolder = host.binding
        mapHolder.mapContainer.isVisible = true
        holder.attachTo(mapHolder.mapContainer)
        // If the host or version changed during the steps above, resuming and centring are left to
        // the newer call.
        if (this.host !== host || version != expectedVersion) {
            return expectedVersion
        }
        moveToState(holder)
        holder.setCenter(latitude, longitude)
        return expectedVersion
    }

    /** The provider, created on first use; NearbyLocationLoader reaches the snapshot cache through it. */
    fun getOrCreateController(): MapContainer = provider ?: createProvider().also {
        provider = it
        targetState = LifecycleState.STOPPED
    }

    /** Follows the host's lifecycle: RESUMED resumes the provider, anything lower pauses it. */
    fun setState(state: LifecycleState) {
        currentState = state
        // Without a container the state is only recorded, to be applied on a later attach.
        val holder = provider ?: return
        // Leaving RESUMED pauses the container and records it as STARTED; no call stops it
        // further.
        if (state != LifecycleState.RESUMED && targetState == LifecycleState.RESUMED) {
            holder.onPause()
            targetState = LifecycleState.STARTED
        }
        moveToState(holder)
    }

    fun destroy() {
        provider?.onDestroy()
        provider = null
        host = null
        version += 1
    }

    // Brings the provider up to the controller's current lifecycle state.
    private fun moveToState(holder: MapContainer) {
        // Only moves upward: STARTED is merely recorded and RESUMED calls onResume once.
        when (currentState) {
            LifecycleState.STOPPED -> Unit
            LifecycleState.STARTED -> {
                if (targetState == LifecycleState.STOPPED) {
                    targetState = LifecycleState.STARTED
                }
            }

            LifecycleState.RESUMED -> {
                if (targetState == LifecycleState.STOPPED){
                    targetState = LifecycleState.STARTED
                }
                if (targetState != LifecycleState.RESUMED){
                    holder.onResume()
                    targetState = LifecycleState.RESUMED
                }
            }
        }
    }
}
