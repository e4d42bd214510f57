/*
 * Keeps one combined location request for all registered LocationRequestListener keys and mirrors
 * it onto DimLocatorProvider's gps or passive request. Each onChanged pass folds the listeners
 * into the smallest minTime, the smallest minDistance and whether any of them filters mocks. It
 * pushes these into the shared LocationListenerAdapter and requests again when they change or the
 * inherited active flag calls for it. For gps it also attaches and detaches the optional
 * LocationModeListener and GnssLoseRetry, both of which call resetGnss. Each key is wrapped in a
 * LocationDispatcher that applies that listener's own thresholds.
 */
package location;

import app.location3.LocationListenerAdapter;
import app.gnss.AppUtils;
import app.listener.GnssCapabilities;
import app.provider2.DimLocatorProvider;
import app.provider2.LocationDimProvider;
import logging.Logger2;
import app.looper.LooperHandler;
import app.location5.LocationManager2;
import monitor.CapabilityMonitor;
import app.listener2.ListenerEntry;
import app.listener2.ListenerRegistry;
import request.LocationRequestListener;
import scan.ScanSupport;
import app.settings.CachedJsonStore;
import app.settings.CloudConstants;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArraySet;

// Location manager for the gps or passive provider
public final class ProviderLocationManager extends ListenerRegistry {


    /**
     * The constructor prefixes this with the provider name, so "gps" gives the tag "gpslocmgr".
     */
    public String tag = "locmgr";
    public final String providerName;

    public final StringBuffer sb;
    /**
     * Location dim state recorded after the last successful request; while it is true, onChanged
     * requests again even with unchanged thresholds.
     */
    public boolean dimSet;
    /**
     * MAX_VALUE in minTime and minDistance means no request is held, so the next aggregation
     * differs from it.
     */
    public long minTime;
    public double minDistance;
    public LocationModeListener resetListener;
    public GnssLoseRetry retryListener;
    public final LocationListenerAdapter listener;

    public ProviderLocationManager(String provider) {
        this.minTime = Long.MAX_VALUE;
        this.minDistance = Double.MAX_VALUE;
        this.sb = new StringBuffer();
        this.listener = new LocationListenerAdapter(this);
        this.providerName = provider;
        this.tag = provider.concat(tag);
        // Only the gps manager reads cloud settings: gnssReset enables the mode listener, and a
        // positive gllt becomes the GnssLoseRetry timeout in milliseconds; any exception leaves
        // both helpers null.
        if ("gps".equals(provider)) {
            try {
                CachedJsonStore jsonData = CloudConstants.basicCloud;
                if (jsonData.getBooleanValue("gnssReset", false)) {
                    this.resetListener = new LocationModeListener(this);
                }
                long gnssLoseRetryThreshold = jsonData.getIntValue(0, "gllt");
                if (gnssLoseRetryThreshold > 0) {
                    this.retryListener = new GnssLoseRetry(this, gnssLoseRetryThreshold);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final ListenerEntry createEntry(Object key, LooperHandler handler) {
        LocationRequestListener locationAdapter = (LocationRequestListener) key;
        return new LocationDispatcher(locationAdapter, handler);
    }

    @Override
    public final synchronized void onChanged() {
        logRequestInfo();
        int listenerCount = getListenerCount();

        if (listenerCount > 0) {
            // Starts true when inactive or when dimSet is true, so those cases request again even
            // with unchanged thresholds.
            boolean filterChanged = !(active && !dimSet);
            double newMinDistance = Double.MAX_VALUE;
            long newMinTime = Long.MAX_VALUE;
            boolean needFilterMock = false;
            Iterator iterator = getListeners().iterator();
            while (iterator.hasNext()) {
                LocationRequestListener listener = (LocationRequestListener) iterator.next();
                // With listeners (1000 ms, 5.0, no mock filter) and (5000 ms, 0.5, mock filter),
                // the combined request is 1000 ms, 0.5 and filterMock true.
                newMinTime = Math.min(newMinTime, listener.getMinTime());
                newMinDistance = Math.min(newMinDistance, listener.getMinDistance());
                needFilterMock |= listener.isFilterMock();
            }
            if (this.minTime != newMinTime || this.minDistance != newMinDistance) {
                this.minTime = newMinTime;
                this.minDistance = newMinDistance;
                filterChanged = true;
            }

            // The adapter gets the current values on every pass, including passes that do not
            // request again.
            this.listener.setFilterMock(needFilterMock);
            this.listener.setMinDistance(this.minDistance);
            this.listener.setMinTime(this.minTime);
            if (filterChanged) {
                // The existing registration is removed before requesting again with the new
                // adapter settings.
                if (active) {
                    if ("gps".equals(providerName)) {
                        DimLocatorProvider.INSTANCE.removeGpsRequest(this.listener);
                    } else {
                        DimLocatorProvider.INSTANCE.removePassiveRequest(this.listener);
                    }
                }

                if ("gps".equals(providerName)) {
                    this.active = DimLocatorProvider.INSTANCE.requestGps(listener, AppUtils.threadPool);
                } else {
                    this.active = DimLocatorProvider.INSTANCE.requestPassive(listener, AppUtils.threadPool);
                }

                // The mode listener is added to the capability monitor only once; modeChanged
                // starts true when the provider is unavailable, so a later available callback
                // triggers a reset.
                if (this.resetListener != null && this.active) {
                    LocationModeListener locModeListener = this.resetListener;
                    if (!locModeListener.registered) {
                        ((LocationManager2) AppUtils.cacheStore.getLocationManager()).getClass();
                        boolean indexValid1 = DimLocatorProvider.INSTANCE.isAvailable();
                        locModeListener.modeChanged = !indexValid1;
                        GnssCapabilities gpsLocator = AppUtils.cacheStore.getCapabilities();
                        LooperHandler looperThread1 = AppUtils.threadPool;
                        ((CapabilityMonitor) gpsLocator).addListener(locModeListener, looperThread1);
                        locModeListener.registered = true;
                    }
                }
                if (this.retryListener != null && this.active) {
                    GnssLoseRetry retry = this.retryListener;
                    if (retry != null) {
                        // ScanSupport.listeners is a CopyOnWriteArraySet, so adding the same retry
                        // listener again keeps a single copy.
                        ScanSupport.listeners.add(retry);
                    } else {
                        CopyOnWriteArraySet listeners = ScanSupport.listeners;
                    }
                }

                // A failed request restores the MAX_VALUE sentinels so the next pass sees a
                // change.
                if (!this.active) {
                    this.minTime = Long.MAX_VALUE;
                    this.minDistance = Double.MAX_VALUE;
                } else {
                    ((CapabilityMonitor) AppUtils.cacheStore.getCapabilities()).getClass();
                    this.dimSet = LocationDimProvider.INSTANCE.isLocationDim();
                }
            }
        } else if (getListenerCount() == 0 && active) {
            // Reached when the last listener has gone while a request is active; drops the request
            // and detaches both helpers.
            this.active = false;
            this.minTime = Long.MAX_VALUE;
            this.minDistance = Double.MAX_VALUE;
            if ("gps".equals(providerName)) {
                DimLocatorProvider.INSTANCE.removeGpsRequest(this.listener);
            } else {
                DimLocatorProvider.INSTANCE.removePassiveRequest(this.listener);
            }

            LocationModeListener locModeListener = this.resetListener;
            if (locModeListener != null && locModeListener.registered) {
                locModeListener.modeChanged = false;
                ((CapabilityMonitor) AppUtils.cacheStore.getCapabilities()).removeListener(locModeListener);
                locModeListener.registered = false;
            }
            GnssLoseRetry retry = this.retryListener;
            if (retry != null) {
                ScanSupport.listeners.remove(retry);
            }
        }
        // Runs only when no request is active after either branch.
        if (!this.active) {
            // Also reached with no listeners and nothing active, or after a failed request
            // attempt.
            DimLocatorProvider.INSTANCE.stopAll();
        }

    }

    /**
     * Stops only the gps request, and only while active and while DimLocatorProvider reports
     * itself available.
     */
    public final void resetGnss() {
        if (active) {
            ((LocationManager2) AppUtils.cacheStore.getLocationManager()).getClass();
            DimLocatorProvider gpsLocator = DimLocatorProvider.INSTANCE;
            boolean isAvailable = gpsLocator.isAvailable();
            if (isAvailable) {
                if ("gps".equals(this.providerName)) {
                    gpsLocator.stopGps();
                }
            }
        }
    }


    /**
     * Logs a line such as "gps req info 1000,0.5,true,1[name,obj,1000,0.5,false*]"; any exception,
     * including a failed cast of getListeners to LinkedHashSet, is swallowed.
     */
    public final void logRequestInfo() {
        try {
            this.sb.setLength(0);
            this.sb.append(this.providerName + " req info ")
                    .append(this.minTime).append(",")
                    .append(this.minDistance).append(",")
                    .append(this.active).append(",")
                    .append(this.getListenerCount()).append("[");
            for (LocationRequestListener listener : (LinkedHashSet<LocationRequestListener>) this.getListeners()) {
                if (listener != null) {
                    this.sb.append(listener.getName()).append(",").append(listener.toString()).append(",")
                            .append(listener.getMinTime()).append(",")
                            .append(listener.getMinDistance()).append(",")
                            .append(listener.isFilterMock()).append("*");
                }
            }
            this.sb.append("]");
            Logger2.log(tag, sb.toString());
        } catch (Exception e) {
        }
    }
}
