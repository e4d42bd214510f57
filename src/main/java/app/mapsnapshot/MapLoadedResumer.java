/*
 * Map-load listener that sets the engine's mapLoaded flag and then resumes a coroutine suspended
 * until the load, so a caller can wait for the map to be ready.
 */
package app.mapsnapshot;

import com.amap.api.maps.AMap;

public final class MapLoadedResumer implements AMap.OnMapLoadedListener {
    public final AmapSnapshotEngine host;
    public final kotlinx.coroutines.CancellableContinuation<kotlin.Unit> continuation;

    public MapLoadedResumer(AmapSnapshotEngine host, kotlinx.coroutines.CancellableContinuation<kotlin.Unit> cont) {
        this.host = host;
        this.continuation = cont;
    }

    @Override
    public final void onMapLoaded() {
        host.mapLoaded = true;
        kotlinx.coroutines.CancellableContinuation<kotlin.Unit> cont = continuation;
        // Checking isActive skips the resume once the waiter has been cancelled or already
        // resumed.
        if(cont.isActive()) {
            cont.resumeWith(kotlin.Unit.INSTANCE);
        }
    }
}
