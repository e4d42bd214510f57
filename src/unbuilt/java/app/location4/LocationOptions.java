/*
 * Plain holder for the identifiers, keys, two config objects and offline flag that
 * LocationInitThread reads during setup.
 */
package app.location4;

import com.amap.api.col._3sl.k_2;
import com.amap.api.col._3sl.l_2;

public final class LocationOptions {

	//////////////////////////////////////////////////////////////////////////////////////////////
	//	成员变量
	//////////////////////////////////////////////////////////////////////////////////////////////

    public String uuid;
    public String tid;
    public String oaid;
    public String license;
    public String appKey;

    public k_2 sensorConfig;

    public l_2 locationConfig;
    public boolean offlineEnabled;


	/**
	 * Copies each field one by one without calling super.clone; the strings and both config
	 * objects are shared by reference, so changes inside a config object show through both copies.
	 */
	@Override
	public final LocationOptions clone() {
        LocationOptions params = new LocationOptions();
        params.uuid = uuid;
        params.tid = tid;
        params.oaid = oaid;
        params.license = license;
        params.appKey = appKey;
        params.sensorConfig = sensorConfig;
        params.locationConfig = locationConfig;
        params.offlineEnabled = offlineEnabled;

		return params;
	}


}
