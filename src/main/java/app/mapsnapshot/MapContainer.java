/*
 * Contract for a host that owns a map view: it is attached to a container, initialised, centred,
 * and forwarded the activity lifecycle callbacks.
 */
package app.mapsnapshot;

import android.os.Bundle;
import android.view.ViewGroup;

public interface MapContainer {
    void setCenter(double latitude, double longitude);

    void attachTo(ViewGroup container);

    void initMap();

    void onDestroy();

    void onPause();

    void onResume();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);
}
