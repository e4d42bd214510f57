/*
 * Rebuilds a location fence from an encoded string: the text is decoded with AppUtil.decodeBase64,
 * split on commas, and parsed into a bounding box plus name, type, two extra values and an enabled
 * flag. Empty input, fewer than eight fields, or any decoding or parsing error gives null.
 */
package location.gnss;

import app.util5.AppUtil;
import logging.Logger2;
import app.text.TextHelper;

import geo.GeoBounds;

public final class LocationFence extends GeoBounds {
    public String label;
    public String name;
    public boolean enabled;
    public int type;
    public double[] bounds;

    public LocationFence(double latitude1, double latitude2, double longitude1, double longitude2) {
        super(latitude1, latitude2, longitude1, longitude2);
    }

    /**
     * Field order is name, type, minLat, minLon, maxLat, maxLon, two bound values, then an
     * optional enabled flag; e.g. decoded "A,1,30,120,31,121,5,6,1" gives name A, type 1, box
     * 30–31 by 120–121, bounds {5,6}, enabled.
     */
    public static LocationFence fromString(String fenceStr) {
        if (TextHelper.isEmpty(fenceStr)) {
            return null;
        }
        try {
            byte[] decodeBuffer = AppUtil.decodeBase64(2, fenceStr.getBytes());
            String[] split = new String(decodeBuffer).split(",");
            if (split.length < 8) {
                return null;
            }
            String label = split[0].trim();
            int type = Integer.parseInt(split[1].trim());
            double minLat = Double.parseDouble(split[2].trim());
            double minLon = Double.parseDouble(split[3].trim());
            double maxLat = Double.parseDouble(split[4].trim());
            double maxLon = Double.parseDouble(split[5].trim());
            double[] bounds = new double[]{Double.parseDouble(split[6].trim()), Double.parseDouble(split[7].trim())};

            int enabled = 0;
            // A ninth field is read only when present; without it the fence is disabled.
            if (split.length >= 9) {
                enabled = Integer.parseInt(split[8].trim());
            }

            // The constructor takes both latitudes then both longitudes, unlike the alternating
            // order in the string.
            LocationFence fence = new LocationFence(minLat, maxLat, minLon, maxLon);
            // label is always empty; the first field is stored in name.
            fence.label = "";
            fence.name = label;
            fence.type = type;
            fence.bounds = bounds;
            // Only the exact value 1 enables the fence; 0, 2 or any other number leaves it
            // disabled.
            fence.enabled = (enabled == 1);
            return fence;
        } catch (Exception exception) {
            Logger2.error("gnssalgo", "getLocationFenceFromString" + exception.toString());
            return null;
        }
    }
}
