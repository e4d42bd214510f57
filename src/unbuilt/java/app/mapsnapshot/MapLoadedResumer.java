package app.mapsnapshot;

import com.amap.api.maps.AMap;

public final class MapLoadedResumer implements AMap.OnMapLoadedListener {
    public final AmapSnapshotEngine host;
    public final he.h_2 continuation;

    public MapLoadedResumer(AmapSnapshotEngine host, he.h_2 cont) {
        this.host = host;
        this.continuation = cont;
    }

    @Override
    public final void onMapLoaded() {
        // The flag is set before resuming, so code that runs after the wait already sees the map
        // as loaded.
        host.mapLoaded = true;
        he.h_2 cont = continuation;
        if(cont.w()) {
            cont.resumeWith(md.l_2.a);
        }
    }
}
