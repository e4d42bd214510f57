package app.fence;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.SortComparator;
import app.geo.FenceShape;
import logging.Logger2;
import app.util3.AppUtils;
import app.util3.TextNormalizer;

/**
 * "Specific" rectangular fence.
 * <p>
 * Holds a POI id, a bounding box, the distance to the last location (used for sorting)
 * and a list of locator entries {code, iod, scene, pri}.
 */
public final class SpecificFence extends FenceShape implements Comparable {
    /** POI ID. */
    public String poiId;
    /** Locator list. */
    public ArrayList locators;
    /** Distance to the last location (sort key). */
    public double distance;
    public int locatorType;

    public SpecificFence(double minLat, double minLng, double maxLat, double maxLng) {
        super(minLat, minLng, maxLat, maxLng);
    }

    /**
     * Parse a fence JSON line.
     *
     * @return null on parse failure or on an empty locator list
     */
    public static SpecificFence parse(String data) {
        data = TextNormalizer.normalize(data);
        // Only JSON objects are accepted; empty text or text not starting with "{" yields null.
        if (AppUtils.isEmpty(data) || !data.startsWith("{")) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(data);
            // optDouble gives NaN for a missing key, so a fence with missing bounds is still
            // built.
            double minLat = obj.optDouble("minLat");
            // The JSON keys use "Lon" while the fields use "Lng".
            double minLng = obj.optDouble("minLon");
            double maxLat = obj.optDouble("maxLat");
            double maxLng = obj.optDouble("maxLon");
            JSONArray locators = obj.optJSONArray("locator");
            // A fence without locators could activate nothing, so it is rejected.
            if (locators == null || locators.length() == 0) {
                Logger2.warn("IndoorFence", "围栏locator字段为空:".concat(data));
                return null;
            }
            SpecificFence fence = new SpecificFence(minLat, minLng, maxLat, maxLng);
            fence.locators = new ArrayList();
            fence.poiId = obj.optString("poi");
            // locatorType defaults to 1 when absent; it selects the manager slot this fence goes
            // to.
            fence.locatorType = obj.optInt("locatorType", 1);
            for (int i = 0; i < locators.length(); i++) {
                // A non-object element leaves lObj null; the exception it causes is caught and the
                // whole fence is dropped.
                JSONObject lObj = locators.optJSONObject(i);
                LocatorEntry entry = new LocatorEntry();
                entry.code = lObj.optString("code");
                entry.iod = lObj.optInt("iod");
                entry.scene = lObj.optString("scene");
                entry.pri = lObj.optInt("pri");
                fence.locators.add(entry);
            }
            Collections.sort(fence.locators, new SortComparator(12));
            return fence;
        } catch (Exception e) {
            // Fall through
        }
        return null;
    }

    @Override
    
    public final int compareTo(Object other) {
        final SpecificFence that = (SpecificFence) other;
        // Nearer fences sort first; the loader keeps only the first 20 of each type.
        return Double.compare(this.distance, that.distance);
    }

    @Override
    
    public final String toString() {
        return "SpecificFence{" +
                "amapID='" + poiId + '\'' +
                ", locators=" + locators +
                ", distance=" + distance +
                ", mLittleLat=" + minLat +
                ", mBigLat=" + maxLat +
                ", mLittleLng=" + minLng +
                ", mBigLng=" + maxLng +
                '}';
    }
}
