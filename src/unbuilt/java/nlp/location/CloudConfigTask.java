/*
 * A cloud-config listener with two modes. Mode 0 clears the offline peak-time and random-time
 * preferences on start and turns the offline switch off. On stop it rebuilds
 * SharedState.sharedCallback from the "l" config. Any other mode ignores start. On stop it copies
 * the "nl" config into NlConfig statics, keeping the current value for any absent key and clamping
 * most numbers into fixed ranges.
 */
package nlp.location;

import org.json.JSONObject;

import logging.Logger2;
import config.NlConfig;
import app.codec.JsonCache;
import app.util3.PrefsHelper;
import app.settings.CloudConstants;
import app.settings.CloudListener;
import app.shared.LocationConfigParser;
import app.shared.SharedState;

public final class CloudConfigTask extends CloudListener {
    public final int mode;

    public CloudConfigTask(String key, int mode) {
        super(key);
        this.mode = mode;
    }

    private final void noop() {}

    @Override
    public final void onStart() {
        switch (mode) {
            case 0:
                PrefsHelper.saveString("offline_peaktime_key", "");
                PrefsHelper.saveInt(0, "offline_randomtime_key");
                NlConfig.setOfflineSwitch(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStop() {
        switch (mode) {
            case 0:
                SharedState.sharedCallback = new LocationConfigParser(CloudConstants.basicCloud.getConfig("l", new JSONObject()));
                return;
            default:
                JSONObject json = CloudConstants.basicCloud.getConfig("nl", new JSONObject());
                if (json != null) {
                    try {
                        // Each numeric key is clamped into a fixed range, so a clql of 0 becomes 1
                        // and a clql of 80 becomes 50. A missing key falls back to the current
                        // NlConfig value, which then passes through the same clamp.
                        NlConfig.minCount = Math.min(Math.max(json.optInt("clql", NlConfig.minCount), 1), 50);
                        NlConfig.defaultSize = Math.min(Math.max(json.optInt("clmgd", NlConfig.defaultSize), 1), 100);
                        NlConfig.timeoutMillis = Math.min(Math.max(json.optLong("clmgt", NlConfig.timeoutMillis), 1L), 100L);
                        NlConfig.retryCount = Math.min(Math.max(json.optInt("clmg", NlConfig.retryCount), 1), 50);
                        // cacheTimeoutSeconds is held between 3600 and 259200 seconds, that is,
                        // between one hour and three days.
                        NlConfig.cacheTimeoutSeconds = Math.min(Math.max(json.optLong("clmt", NlConfig.cacheTimeoutSeconds), 3600L), 259200L);
                        NlConfig.pageSize = Math.min(Math.max(json.optInt("clwmx", NlConfig.pageSize), 1), 200);
                        NlConfig.threadCount = Math.min(Math.max(json.optInt("clcmx", NlConfig.threadCount), 1), 50);
                        // olinter is capped at 60 with no lower bound and then converted to
                        // milliseconds. A value of 30 gives 30000, and a value of 90 gives 60000.
                        NlConfig.startTime = Math.min(json.optLong("olinter", NlConfig.startTime), 60L) * 1000L;
                        NlConfig.enabled = json.optBoolean("nprotocol", NlConfig.enabled);
                        NlConfig.debugMode = json.optBoolean("ipv6", NlConfig.debugMode);
                        com.bumptech.glide.d_2.e = json.optString("aos", com.bumptech.glide.d_2.e);
                        com.bumptech.glide.d_2.f = json.optString("aps", com.bumptech.glide.d_2.f);
                        String sh_str1 = json.optString("ver", NlConfig.version);
                        // A version is accepted only if it occurs within the text "5.6,5.7", so
                        // "5.6" and "5.7" pass while "6.0" is ignored.
                        if ("5.6,5.7".contains(sh_str1)) {
                            NlConfig.version = sh_str1;
                        }
                        NlConfig.flag = json.optBoolean("sensor", NlConfig.flag);
                        sh_str1 = String.valueOf(NlConfig.maxScale);
                        String sh_str = json.optString("offdist", sh_str1);
                        // If offdist cannot be parsed as a float, NumberFormatException is thrown
                        // and caught below, and every assignment after this line is skipped.
                        NlConfig.maxScale = Float.parseFloat(sh_str);
                        JSONObject cacheJson = json.optJSONObject("cache");
                        if (cacheJson != null) {
                            JsonCache.apply(cacheJson);
                        }
                        sh_str1 = json.optString("peaktime", "");
                        // peaktime is stored in preferences under nl_peaktime_key, and the value
                        // returned by saveString becomes tableData.
                        NlConfig.tableData = PrefsHelper.saveString("nl_peaktime_key", sh_str1);
                        NlConfig.showHints = json.optBoolean("newStrategy", NlConfig.showHints);
                        NlConfig.active = json.optBoolean("llut", NlConfig.active);
                        NlConfig.initialized = json.optBoolean("semanticsOffline", NlConfig.initialized);

                    } catch (Throwable th) {
                        Logger2.error("CloudConfig", th);
                    }
                }
                return;
        }
    }
}
