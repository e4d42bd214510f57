/*
 * Map-load listener that does one thing: it records on the engine that the map has finished
 * loading, by setting its shared mapLoaded flag.
 */
package app.mapsnapshot;

import com.amap.api.maps.AMap;

public final class MapLoadedFlagSetter implements AMap.OnMapLoadedListener {
    public final AmapSnapshotEngine host;

    public MapLoadedFlagSetter(AmapSnapshotEngine host) {
        this.host = host;
    }

    @Override
    public final void onMapLoaded() {
        AmapSnapshotEngine engine = host;
        engine.mapLoaded = true;
    }
}
