// Stand-in for the AMap 3D map SDK (com.amap.api.maps), not served by Maven Central: only what the app touches.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
