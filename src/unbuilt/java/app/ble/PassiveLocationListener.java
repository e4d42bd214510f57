/*
 * Forwards fixes from the platform "passive" provider to the LocationProvider's passiveCallback;
 * requestPassiveUpdates registers it. Only locations whose provider is "gps" are converted by
 * LocationProvider.buildLocation and passed on. Provider enable, disable and status events go to
 * the same callback, and every event is dropped while passiveCallback is null.
 */
package app.ble;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.amap.location.support.bean.location.AmapLocation;

public final class PassiveLocationListener implements LocationListener {
    public final LocationProvider provider;

    public PassiveLocationListener(LocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Passive updates can carry fixes from any provider; the provider check keeps network and
        // other non-GPS fixes from reaching the callback.
        if (location != null && "gps".equals(location.getProvider())) {
            if (this.provider.passiveCallback != null) {
                AmapLocation amapLocation = LocationProvider.buildLocation(this.provider, location);
                this.provider.passiveCallback.onLocationChanged(amapLocation);
            }

        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (this.provider.passiveCallback != null) {
            this.provider.passiveCallback.onProviderDisabled(provider);
        }

    }

    @Override
    public void onProviderEnabled(String provider) {
        if (this.provider.passiveCallback != null) {
            this.provider.passiveCallback.onProviderEnabled(provider);
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // The extras Bundle is dropped; only the provider name and status are forwarded.
        if (this.provider.passiveCallback != null) {
            this.provider.passiveCallback.onStatusChanged(provider, status);
        }

    }
}
