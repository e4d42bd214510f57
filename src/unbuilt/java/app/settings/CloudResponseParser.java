/*
 * Parses a cloud configuration response into the JSON section for this device's service type,
 * returning null on any failure. The checks run in order: code must be 1, data must be an object,
 * it must contain the section named by getServiceType, that section's status must be 1, and its
 * "value" string must parse as JSON. A bad code or bad status is logged; a missing data or section
 * returns null silently.
 */
package app.settings;

import app.collect.TaskRunner;
import app.common.TaggedHolder;
import app.device.DeviceInfo;
import app.gnss.ProviderHub;
import logging.Logger2;
import app.looper.LooperHandler;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudResponseParser {
    public volatile boolean loading;
    public long lastUpdate;
    public final TaskRunner retryTask;
    public final TaggedHolder requestClient;

    public CloudResponseParser(LooperHandler looper) {
        this.retryTask = new TaskRunner(this, 13);
        this.requestClient = ProviderHub.cellInfoProvider.create(looper, null);
    }

    /**
     * Maps DeviceInfo.deviceType to a section name: 2 or 7 give "nlp", 3 gives "auto", 6 or 12
     * give "opensdk", and any other value gives "unkown".
     */
    public static String getServiceType() {
        switch (DeviceInfo.deviceType) {
            case 2:
            case 7: return "nlp";
            case 3: return "auto";
            case 6:
            case 12: return "opensdk";
            default: return "unkown";
        }
    }

    public static JSONObject parseResponse(String s) {
        JSONObject baseball = null;
        try {
            JSONObject json = new JSONObject(s);
            // A missing code reads as -1 and takes the error branch.
            if (json.optInt("code", -1) == 1) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONObject typeJson = data.optJSONObject(getServiceType());
                    if (typeJson != null) {
                        int status = typeJson.optInt("status", -1);
                        if (status == 1) {
                            // With deviceType 3,
                            // {"code":1,"data":{"auto":{"status":1,"value":"{\"k\":2}"}}} yields
                            // {"k":2}. An empty value throws JSONException, which is caught and
                            // leads to a null result.
                            baseball = new JSONObject(typeJson.optString("value", ""));
                        } else {
                            Logger2.logMessage("loccldreqer", "cloud error status:" + status);
                        }
                    }
                }
            } else {
                Logger2.logMessage("loccldreqer", "cloud error time:" + json.optString("timestamp", "") + ",message:" + json.optString("message", ""));
            }
        } catch (JSONException e) {
            Logger2.logException("loccldreqer", e);
        }
        return baseball;
    }
}
