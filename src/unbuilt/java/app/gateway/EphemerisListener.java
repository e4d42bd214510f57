/*
 * Hands a received ephemeris file path to settings.setupRTKnav and logs the path, the init
 * arguments and the result. An empty path is ignored, and any Throwable from the setup leaves the
 * logged result at 0.
 */
package app.gateway;

import static app.core.Platform.settings;
import static app.util3.AppUtils.isEmpty;

import app.ephemeris.ReceiverCallback;
import logging.Logger2;

/**
 * Loads a received ephemeris file into the native RTK navigation engine.
 */
public final class EphemerisListener implements ReceiverCallback {
    @Override
    public final void onLoaded(String filePath, String initArgs) {
        if (isEmpty(filePath)) {
            return;
        }
        int result = 0;
        try {
            result = settings.setupRTKnav(filePath);
        } catch (Throwable ignored) {}
        Logger2.info("IodDiscern2", " Ephemeris filePath:" + filePath + ", " + initArgs + ", rtkNavOk :" + result);
    }
}
