/*
 * Builds a rectangular fence from a Base64 string whose decoded text holds comma-separated
 * numbers, and carries an md5Id that the JSON loader fills in.
 */
package gnss.algo;

import env.DeviceInfo;
import fence.BaseFence;
import logging.Logger2;
import support.Base64Util;
import app.util3.AppUtils;

public final class LocationFence extends BaseFence {
    public LocationFence(double maxLat2, double maxLon2, double minLat2, double minLon2) {
        super(maxLat2, maxLon2, minLat2, minLon2);
    }

    public static LocationFence fromString(String str) {
        if (DeviceInfo.runMode == 8) {
            Logger2.debug("GnssAlgo3DMADetector", "getLocationFenceFromString" + str);
        }
        // Empty input, decoded text with fewer than four parts, or any decode or number-format
        // error all make this return null.
        if (AppUtils.isEmpty(str)) return null;
        try {
            // Base64 payload holding at least four comma-separated coordinates
            byte[] decode = Base64Util.decodeBase64(2, str.getBytes());
            String[] split = new String(decode).split(",");

            if (split.length < 4) {
                return null;
            }

            // Only the first four values are read, and any further comma-separated parts are
            // ignored.
            double lat1 = Double.parseDouble(split[0].trim());
            double lon1 = Double.parseDouble(split[1].trim());
            double lat2 = Double.parseDouble(split[2].trim());
            double lon2 = Double.parseDouble(split[3].trim());
            LocationFence fence = new LocationFence(lat1, lat2, lon1, lon2);
            fence.md5Id = "";
            return fence;
        } catch (Exception ignore) {
            return null;
        }
    }

    public String md5Id;
}
