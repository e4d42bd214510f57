/*
 * Turns each of four semantic sub-objects into a JSONObject with id, name, lon, lat, categoryIds
 * and extConfidence; buildings and POIs also get floor. Every helper returns null for null input,
 * and also returns null when any put throws JSONException, so callers never receive a partly
 * filled object. In ResponseConverter, putting that null leaves the matching key out of the entry.
 */
package app.response;

import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import org.json.JSONException;
import org.json.JSONObject;

/** Copies Semantics sub-objects into JSON objects. */
public abstract class SemanticsJson {

    /**
     * Area and Block produce the same six keys. A getter that returns null removes that key rather
     * than storing a null value, as JSONObject.put does for null.
     */
    public static JSONObject areaToJson(
            Semantics.Area requestData) {
        JSONObject result = null;
        if (requestData != null) {
            result = new JSONObject();
            try {
                result.put("id", requestData.getId());

                result.put("name", requestData.getName());

                result.put("lon", requestData.getLon());

                result.put("lat", requestData.getLat());

                result.put("categoryIds",
                        requestData.getCategoryIds());

                result.put("extConfidence",
                        requestData.getExtConfidence());
            } catch (JSONException e) {
                // Resetting to null discards the partly filled object, so a failure looks the same
                // to callers as missing input.
                result = null;
            }
        }
        return result;
    }

    public static JSONObject blockToJson(
            Semantics.Block requestData) {
        JSONObject result = null;
        if (requestData != null) {
            result = new JSONObject();
            try {
                result.put("id", requestData.getId());

                result.put("name", requestData.getName());

                result.put("lon", requestData.getLon());

                result.put("lat", requestData.getLat());

                result.put("categoryIds",
                        requestData.getCategoryIds());

                result.put("extConfidence",
                        requestData.getExtConfidence());
            } catch (JSONException e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Building puts floor first; after that it matches the Poi conversion key for key.
     */
    public static JSONObject buildingToJson(
            Semantics.Building requestData) {
        JSONObject result = null;
        if (requestData != null) {
            result = new JSONObject();
            try {
                result.put("floor", requestData.getFloor());

                result.put("id", requestData.getId());

                result.put("name", requestData.getName());

                result.put("lon", requestData.getLon());

                result.put("lat", requestData.getLat());

                result.put("categoryIds",
                        requestData.getCategoryIds());

                result.put("extConfidence",
                        requestData.getExtConfidence());
            } catch (JSONException e) {
                // As in the other helpers, a failed put yields null rather than an incomplete
                // object.
                result = null;
            }
        }
        return result;
    }

    /**
     * Same key layout as buildingToJson, including floor, applied to a Poi.
     */
    public static JSONObject poiToJson(
            Semantics.Poi requestData) {
        JSONObject result = null;
        if (requestData != null) {
            result = new JSONObject();
            try {
                result.put("floor", requestData.getFloor());

                result.put("id", requestData.getId());

                result.put("name", requestData.getName());

                result.put("lon", requestData.getLon());

                result.put("lat", requestData.getLat());

                result.put("categoryIds",
                        requestData.getCategoryIds());

                result.put("extConfidence",
                        requestData.getExtConfidence());
            } catch (JSONException e) {
                result = null;
            }
        }
        return result;
    }
}
