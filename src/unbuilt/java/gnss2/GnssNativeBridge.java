/*
 * A Java front for NativeCore calls used in GNSS work. The IOD, init and chip-fix calls run inside
 * the static NATIVE_LOCK, so they are serialised across every bridge instance; encodeMac and
 * encryptPayload run without it. Every native call catches Throwable, logs it and returns a
 * fallback of 0, -1 or null instead of propagating. That also covers errors raised when the native
 * library cannot be linked.
 */
package gnss2;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.autonavi.jni.location.security.NativeCore;

import java.util.List;

import org.json.JSONObject;

import logging.Logger2;
import scan.ScanSupport;
import app.settings.CloudConstants;

public final class GnssNativeBridge {
    /**
     * Because the lock is static, it is shared by all bridges, not held per object.
     */
    public static final Object NATIVE_LOCK = new Object();
    public String controlScene;

    public final boolean isControlSceneEnabled() {
        boolean z = false;
        try {
            // Null marks "not yet loaded". The "controlscene" key of the "inout" cloud config is
            // read once, and an absent key caches "" so the config is not read again. Any
            // exception leaves the result false.
            if (controlScene == null) {
                controlScene = CloudConstants.basicCloud.getConfig("inout", new JSONObject()).optString("controlscene", "");
            }
            z = ScanSupport.matches(controlScene);
            return z;
        } catch (Exception e) {}
        return z;
    }

    public final long encodeMac(String mac) {
        try {
            return NativeCore.encMac(mac);
        } catch (Throwable th) {
            Logger2.error("a", th);
            return 0;
        }
    }

    public final void computeIod(List data, long time, int[] output) {
        synchronized (NATIVE_LOCK) {
            try {
                // The control-scene flag is re-evaluated inside the lock on every call and passed
                // to native code along with the data, time and output array.
                NativeCore.getIod(data, time, output, isControlSceneEnabled());
            } catch (Throwable th) {
                Logger2.error("a", th);
            }
        }
    }

    public final void computeIodByRgm(List gnssList, AmapGnssClock clock, long j, double d, double d2, double d3, int[] output) {
        synchronized (NATIVE_LOCK) {
            try {
                NativeCore.getIodByRgm(gnssList, clock, j, d, d2, d3, output, isControlSceneEnabled());
            } catch (Throwable th) {
                Logger2.error("a", th);
            }
        }
    }

    public final int initIod(String filename, double[] config) {
        int init;
        synchronized (NATIVE_LOCK) {
            try {
                init = NativeCore.initIod(filename, config);
            } catch (Throwable th) {
                Logger2.error("a", th);
                // A thrown error is reported to the caller as -1. The same applies to sendChipGnss
                // below.
                return -0x01;
            }
        }
        return init;
    }

    public final int sendChipGnss(long timestamp, long chipTime, double lat, double lon, double alt, float speed, float course, float accuracy) {
        int processed;
        synchronized (NATIVE_LOCK) {
            try {
                processed = NativeCore.sendChipGps(timestamp, chipTime, lat, lon, alt, speed, course, accuracy);
            } catch (Throwable th) {
                Logger2.error("a", th);
                return -0x01;
            }
        }
        return processed;
    }

    public final byte[] encryptPayload(byte[] payload, int startIndex) {
        try {
            return NativeCore.xxt(payload, startIndex);
        } catch (Throwable th) {
            Logger2.error("a", th);
            // On failure the caller receives null in place of the result bytes, so the result must
            // be checked before use.
            return null;
        }
    }
}
