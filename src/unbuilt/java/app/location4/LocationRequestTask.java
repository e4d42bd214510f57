/*
 * Runnable that maps an external request type to the internal type used by the service's
 * LocationRequest. It then enables indoor mode and issues the request with the given timeout and
 * delay while holding that request's monitor. When the request comes from the main caller, it also
 * updates the location sensor.
 */
package app.location4;

import app.location.LocationSensor;
import logging.Logger2;
import location3.LocationRequest;

public final class LocationRequestTask implements Runnable {

    public final LocationService service;
    public final int requestType;
    public final long timeout;
    public final float delay;
    public final boolean fromMain;

    public LocationRequestTask(LocationService locationService, int requestType, long timeout, float delay, boolean fromMain) {
        this.service = locationService;
        this.requestType = requestType;
        this.timeout = timeout;
        this.delay = delay;
        this.fromMain = fromMain;
	}

	@Override
	public final void run() {
        // Requires LocationInitThread to have assigned service.locator; a null locator makes the
        // synchronized block throw.
        LocationRequest locator = service.locator;

		// 外部请求类型映射为内部类型
		int typeInner;
        // 1 becomes 2, 2 becomes 1, 3 and 4 both become 7, and any other value, such as 0 or 5,
        // becomes 0.
        switch (requestType) {
            case 1:
                typeInner = 2;
                break;
            case 2:
                typeInner = 1;
                break;
            case 3:
            case 4:
                typeInner = 7;
                break;
            default:
                typeInner = 0;
                break;
        }

        long timeoutValue = timeout;
        float delayValue = delay;
        boolean mainRequest = fromMain;

        synchronized (locator) {
            locator.indoorEnabled = true;

            locator.request(typeInner, timeoutValue, delayValue);
            if (mainRequest) {
                 LocationSensor.INSTANCE.updateLocationSensor(2);
            }

            Logger2.debug("locprovider",  "requestFromMain:" + locator.indoorEnabled + ",false");
        }

    }

}
