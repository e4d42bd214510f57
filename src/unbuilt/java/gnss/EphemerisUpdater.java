/*
 * Receives ephemeris load callbacks and passes a new navigation file to the native RTK setup. The
 * last path and the setup result are kept on the shared holder, so the same file is not set up
 * again once setup has succeeded.
 */
package gnss;

import com.autonavi.jni.location.security.NativeCore;
import com.flyjingfish.openimagelib.u0_2;

import algo.AlgoBridge;
import ephemeris.EphemerisCallback;
import logging.Logger2;
import app.util3.AppUtils;

public final class EphemerisUpdater implements EphemerisCallback {
    public final u0_2 callbackHolder;

    public EphemerisUpdater(u0_2 layerManager) {
        this.callbackHolder = layerManager;
    }

    @Override
    public final void onLoaded(String navPath, String cachePath) {
        if (!AppUtils.isEmpty(navPath)) {
            // Setup runs again when the path changed or the stored result b is not 1, so a failed
            // load of the same file is retried on the next callback.
            if (!navPath.equals((String) this.callbackHolder.c_3) || this.callbackHolder.b != 1) {
                try {
                    GnssConfig.cachePath = cachePath;
                    u0_2 holder = this.callbackHolder;
                    AlgoBridge.nativeBridge.getClass();
                    int navResult;
                    try {
                        navResult = NativeCore.setupRTKnav(navPath);
                    } catch (Throwable throwable) {
                        Logger2.error("a", throwable);
                        // A native failure is stored as 0, which keeps the retry condition true.
                        navResult = 0;
                    }
                    holder.b = navResult;
                } catch (Throwable throwable) {
                }
            }

            // The path is stored even when setup was skipped or failed; an empty navPath does
            // nothing, not even logging.
            this.callbackHolder.c_3 = navPath;
            Logger2.info("gnssalgo", " Ephemeris filePath:" + navPath + ", " + cachePath + ", rtkNavOk :" + this.callbackHolder.b);
        }
    }
}
