package app.location4;

import android.os.Handler;

import app.location3.LocationListenerAdapter;
import app.cache.LocationCache;
import app.collect.CollectorHolder;
import app.core.Components;
import logging.Logger2;
import location3.LocationRequest;
import app.util.LocationUtils;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * Process-wide holder of the location module's state: the init thread, a Handler on its Looper,
 * the listener, cache, collector holder and the LocationRequest built during setup.
 * LocationInitThread fills these from its own thread and sets initialized last. isInitialized
 * reports whether that has happened, and describeLocation formats a location as text.
 */
public final class LocationService {

	// 单例
    public static volatile LocationService instance;
    /**
     * Double-checked lazy singleton; the volatile instance field lets other threads see a fully
     * built object once the reference is non-null.
     */
    public static final Object instanceLock = new Object();

	/**************************************************************************************
	 * 是否已初始化
	 **************************************************************************************/
	public volatile boolean initialized;

	/**************************************************************************************
	 * 初始化线程
	 **************************************************************************************/
	public LocationInitThread initThread;

	/**************************************************************************************
	 * 句柄
	 **************************************************************************************/
    public Handler handler;

	/**
	 * Receives onConnected when setup finishes; when null, no one is notified.
	 */
	public LocationListener2 listener;

	/**************************************************************************************
	 * 缓存
	 **************************************************************************************/
	public LocationCache cache;

    public CollectorHolder collectorHolder;

    // 定位器
    public LocationRequest locator;

    /**
     * Created with this service during construction; the init thread hands it to the
     * LocationRequest as its service adapter.
     */
    public final LocationListenerAdapter locatorHolder = new LocationListenerAdapter(this);

    /**
     * Returns an empty string for a null location; otherwise it returns the location's text form
     * and the driving flag from Components. Only when a value stored under hasgcj parses as true
     * are the gcjlat and gcjlng values appended, with 0.0 as the fallback.
     */
    public static String describeLocation(LocationService locationService, AmapLocation location) {
        String description;
        if (location != null) {
            StringBuilder builder = new StringBuilder(LocationUtils.locationToString(location));
            builder.append(" drive:");
            builder.append(Components.driving);
            boolean hasGcj = false;
            // The hasgcj lookup runs under the location's monitor; a failed lookup or parse leaves
            // hasGcj false.
            synchronized (location) {
                if (location.g("hasgcj")) {
                    try {
                        Object value = location.z.get("hasgcj");
                        if (value != null) {
                            hasGcj = Boolean.parseBoolean(value.toString());
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (hasGcj) {
                builder.append(" gcjlat:");
                builder.append(location.c("gcjlat", 0.0));
                builder.append(" gcjlng:");
                builder.append(location.c("gcjlng", 0.0));
            }
            description = builder.toString();
        } else {
            description = "";
        }
        return description;
    }

    public static LocationService getInstance() {

        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new LocationService();
                }
            }
        }
        return instance;
    }

	/**
	 * Logs a warning on each call made before setup completes; the volatile flag makes the init
	 * thread's write visible here.
	 */
	public final boolean isInitialized() {
		if (!initialized) {
		    //  判断是否初始化
            Logger2.warn("alocmain", "invoke error as not init");
        }
        return initialized;
	}

}
