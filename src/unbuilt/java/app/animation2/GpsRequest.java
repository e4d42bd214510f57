/*
 * Starts a location provider from registry entry "9" only when the device's current city appears
 * in a cloud-configured list. It also keeps the last fix that provider delivered, so RTK handling
 * can defer to it. The constructor wires an HmsLocationListener and a kind-1 GpsTask to this
 * request. start registers that task as a scene listener, so later scene events retry start while
 * requested stays true.
 */
package app.animation2;

import com.amap.location.support.bean.location.AmapLocation;

import device.DeviceInfo;
import provider.LocationProvider;
import provider.ProviderRegistry;
import scan.ScanSupport;
import app.settings.CloudConstants;
import text.StringUtils;

import org.json.JSONObject;

public final class GpsRequest {
    public boolean requested;
    public boolean started;
    public AmapLocation lastLocation;
    public final GpsLocationController controller;
    public long timeoutMillis;
    public final GpsTask task;
    public final LocationProvider client;
    public String[] cities;

    public GpsRequest(GpsLocationController controller) {
        this.controller = controller;
        // The default timeout is 10000 ms. With no client it stays at that value and cities stays
        // null, so start only registers the task.
        timeoutMillis = 10000L;
        HmsLocationListener listener = new HmsLocationListener(this, 1);
        task = new GpsTask(this, 1);
        client = ProviderRegistry.instance.create("9");
        if (client != null) {
            client.listener = listener;
            JSONObject config = CloudConstants.basicCloud.getJson("hms", new JSONObject());
            timeoutMillis = config.optLong("timeout", 10000L);
            // An empty "city" value splits into one empty string, which start skips through its
            // isEmpty check.
            cities = config.optString("city", "").split(",");
        }
    }

    public final void start() {
        // Once the client is running, repeated calls return early. Before that, each call adds the
        // task to ScanSupport.listeners again and rescans the city list.
        if (started) {
            return;
        }
        requested = true;
        GpsTask task = this.task;
        ScanSupport.listeners.add(task);
        String[] cities = this.cities;
        if (cities != null) {
            int length = cities.length;
            for (int i = 0; i < length; ++i) {
                String city = cities[i];
                // The first matching city ends the scan. started is set only if a client exists,
                // so without one a later call repeats the whole scan.
                if (!StringUtils.isEmpty(city) && city.equals(DeviceInfo.currentCity())) {
                    LocationProvider client = this.client;
                    if (client != null) {
                        client.start();
                        started = true;
                    }
                    return;
                }
            }
        }
    }
}
