/*
 * Resets GNSS when the DimLocatorProvider, unavailable earlier, becomes available again while the
 * owning provider is active. Callbacks with prev other than 1 are ignored. An unavailable provider
 * sets modeChanged, and the next callback that finds it available clears the flag and calls
 * resetGnss.
 */
package location;

import app.gnss.AppUtils;
import app.listener.ModeListener;
import app.provider2.DimLocatorProvider;
import logging.Logger2;
import app.location5.LocationManager2;
import org.json.JSONObject;

public final class LocationModeListener implements ModeListener {

    public final ProviderLocationManager provider;
    public boolean modeChanged;
    /**
     * ProviderLocationManager sets and clears this as it adds and removes the listener on the
     * capability monitor.
     */
    public boolean registered;

    public LocationModeListener(ProviderLocationManager locMgr) {
        this.provider = locMgr;
        this.modeChanged = false;
    }

    @Override
    public void onModeChanged(JSONObject caps, long prev) {
        if (prev != 1) {
            return;
        }
        if (!provider.active) {
            return;
        }
        ((LocationManager2) AppUtils.cacheStore.getLocationManager()).getClass();
        if (!DimLocatorProvider.INSTANCE.isAvailable()) {
            modeChanged = true;
            return;
        }
        if (!modeChanged) {
            return;
        }
        modeChanged = false;
        provider.resetGnss();
        boolean restart = "gps".equals(provider.providerName);
        Logger2.log(provider.tag, "location mode change request: " + restart);
    }

    @Override
    public long getMask() {
        return 1;
    }
}
