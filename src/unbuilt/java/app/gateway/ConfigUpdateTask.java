/*
 * Copies values from one named cloud config object into the fields of a feature owner, or into
 * static settings, whenever that config is updated. One instance serves one owner. The constructor
 * chosen fixes two things: the config key passed to CloudListener, and the kind that selects a
 * branch in onStop. target keeps the owner for the branches that cast it back. Each branch reads
 * its config through CloudConstants.basicCloud. Most branches use the current field value as the
 * fallback for keys that are absent, and most reads sit in catch blocks that swallow exceptions.
 */
package app.gateway;

import android.content.SharedPreferences;

import java.util.Map;

import app.animation2.GpsLocationController;
import app.cache.DiskCacheEditor;
import app.common.TaggedHolder;
import app.feature2.DeleteFinishBinding;
import app.hotgrid.FlagState;
import app.hotgrid.HotGridConfig;
import logging.Logger2;
import app.maps.MapUtils;
import app.proxy.LimitStrategy;
import app.proxy.LocalGateway;
import app.settings.CloudConstants;
import app.settings.CloudListener;
import app.toggle.ConfigSwitch;
import app.util3.AppUtils;
import app.util5.AppUtil;
import ephemeris.EphemerisManager;
import org.json.JSONObject;

/**
 * Listener for cloud config updates. The {@code kind} selector decides which
 * handler runs in {@code onStop}.
 */
public final class ConfigUpdateTask extends CloudListener {

    /**
     * Branch selector for onStop: 0 nmea_gga, 1 heartbeat, 2 ephemeris, 3 c, 4 gateway, 5 age.
     * Each constructor sets exactly one of these values.
     */
    public final int kind;
    /**
     * The owner given to the constructor. Kinds 1 to 4 cast it back to the owner's type, so a kind
     * paired with a target of another type would throw ClassCastException.
     */
    public final Object target;

    /**
     * The string passed to super is the key that onStop reads for the same kind, in every
     * constructor, so the two must be changed together when a key is renamed.
     */
    public ConfigUpdateTask(NmeaGgaManager owner) {
        super("nmea_gga");
        kind = 0;
        target = owner;
    }

    public ConfigUpdateTask(GpsLocationController owner) {
        super("heartbeat");
        kind = 1;
        target = owner;
    }

    public ConfigUpdateTask(EphemerisManager owner) {
        super("ephemeris");
        kind = 2;
        target = owner;
    }

    public ConfigUpdateTask(ConfigSwitch owner) {
        super("c");
        kind = 3;
        target = owner;
    }

    public ConfigUpdateTask(TaggedHolder owner) {
        super("gateway");
        kind = 4;
        target = owner;
    }

    public ConfigUpdateTask(DiskCacheEditor owner) {
        super("age");
        kind = 5;
        target = owner;
    }

    @Override
    public void onStart() {
        switch (kind) {
        }
    }

    @Override
    public void onStop() {
        switch (kind) {
            case 0: {
                // NmeaGgaManager.enabled is static, so target is not used here. A null config
                // leaves the flag as it was, and a missing enable key keeps its current value.
                JSONObject cloud = CloudConstants.basicCloud.getConfig("nmea_gga", new JSONObject());
                if (cloud != null) {
                    NmeaGgaManager.enabled =
                            cloud.optBoolean("enable", NmeaGgaManager.enabled);
                }
                break;
            }
            case 1: {
                // If cloud were null, the first opt call would throw inside the try and leave all
                // four fields unchanged. A failure later in the sequence keeps the fields already
                // assigned.
                GpsLocationController mgr = (GpsLocationController) target;
                JSONObject cloud = CloudConstants.basicCloud.getConfig("heartbeat", new JSONObject());
                try {
                    mgr.cacheEnabled = cloud.optBoolean("enable",
                            mgr.cacheEnabled);
                    mgr.defaultCacheInterval = cloud.optInt("default_time",
                            mgr.defaultCacheInterval);
                    mgr.softIntervalMs = cloud.optInt("high_frequency",
                            mgr.softIntervalMs);
                    mgr.softDistanceM = cloud.optInt("dis_threshold",
                            mgr.softDistanceM);
                } catch (Exception ignored) {
                }
                break;
            }
            case 2: {
                JSONObject cloud = CloudConstants.basicCloud.getConfig("ephemeris", new JSONObject());
                EphemerisManager mgr = (EphemerisManager) target;
                // Substituting an empty object makes every opt call return its fallback, so a null
                // config keeps the manager's current URLs and retry count.
                if (cloud == null) {
                    cloud = new JSONObject();
                }
                mgr.latestUrl = cloud.optString("lurl", mgr.latestUrl);
                mgr.baseUrl = cloud.optString("surl", mgr.baseUrl);
                mgr.maxRetry = cloud.optInt("retry", mgr.maxRetry);
                break;
            }
            case 3: {
                ConfigSwitch mgr = (ConfigSwitch) target;
                JSONObject cloud = CloudConstants.basicCloud.getConfig("c", new JSONObject());
                if (cloud != null) {
                    try {
                        // cs defaults to 1, so a missing key turns the switch on. Any other
                        // number, for example 0 or 2, turns it off.
                        if (cloud.optInt("cs", 1) == 1) {
                            mgr.enabled = true;
                        } else {
                            mgr.enabled = false;
                        }
                    } catch (Exception ignored) {
                    }
                }
                // apply runs even when the config was null, using whatever enabled value the
                // switch already had.
                mgr.apply();
                if (mgr.binding != null) {
                    com.bumptech.glide.manager.p_2 sink =
                            (com.bumptech.glide.manager.p_2) mgr.binding.first;
                    if (sink != null) {
                        // Holding sink's monitor covers the whole sequence of reading the flags,
                        // applying the config and comparing the flags.
                        synchronized (sink) {
                            if (sink.c_3) {
                                DeleteFinishBinding state = (DeleteFinishBinding) sink.d;
                                // Both flags are captured before the config is applied, so
                                // sink.c() is called only when at least one of them changed. An
                                // update that repeats the same values triggers nothing.
                                boolean prevEnabled = ((HotGridConfig) state.first).enabled;
                                boolean prevChanged = ((FlagState) state.second).value;
                                MapUtils.applyHotGridConfig(cloud, state);
                                // State is read again from sink.d so the comparison sees whatever
                                // object sink.d holds after the update, not only changes made in
                                // place.
                                state = (DeleteFinishBinding) sink.d;
                                boolean newEnabled = ((HotGridConfig) state.first).enabled;
                                boolean newChanged = ((FlagState) state.second).value;
                                if (newEnabled != prevEnabled || newChanged != prevChanged) {
                                    sink.c();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 4: {
                // All three switches default to false. domainpxy and limit are read only when
                // enable is true, so a disabled gateway turns every feature off whatever the other
                // keys say.
                boolean enable = false;
                boolean domainpxy = false;
                boolean limit = false;
                String domainpairs = null;
                try {
                    JSONObject cloud = CloudConstants.basicCloud.getConfig("gateway", new JSONObject());
                    if (cloud != null) {
                        enable = cloud.optBoolean("enable", false);
                    }
                    if (enable) {
                        domainpxy = cloud.optBoolean("domainpxy", false);
                        limit = cloud.optBoolean("limit", false);
                        if (domainpxy) {
                            domainpairs = cloud.optString("domainpairs", "");
                        }
                    }
                } catch (Exception ignored) {
                }
                LocalGateway gw = (LocalGateway) ((TaggedHolder) target).primary;
                gw.enabled = enable;
                // Each sub-feature is also ANDed with enable, so it can only be on while the
                // gateway itself is on.
                gw.domainProxyEnabled = domainpxy && enable;
                gw.limitEnabled = limit && enable;
                // The map is rebuilt from scratch on every update, so pairs dropped from the
                // config disappear, and a disabled or empty config leaves the map empty.
                gw.domainMap.clear();
                if (domainpxy && !AppUtils.isEmpty(domainpairs)) {
                    try {
                        // domainpairs has the form from_to&from_to. For "a.com_b.com&c.com", the
                        // first item maps a.com to b.com; the second has no underscore, so
                        // kv.length is 1 and it is skipped. Only kv[0] and kv[1] are used, so
                        // "x_y_z" maps x to y. A duplicate source keeps its last pair. The literal
                        // source domain tested below is never added.
                        for (String item : domainpairs.split("&")) {
                            String[] kv = item.split("_");
                            if (kv.length > 1
                                    && !"control.geo.example".equals(kv[0])) {
                                gw.domainMap.put(kv[0], kv[1]);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Strategies are loaded at most once per gateway. The flag is set before loading,
                // so a failure part-way through is not retried on later updates, and turning limit
                // off does not unload strategies already loaded.
                if (gw.limitEnabled && !gw.strategiesLoaded) {
                    gw.strategiesLoaded = true;
                    try {
                        gw.strategies.clear();
                        Map<String, ?> all = null;
                        TaggedHolder located = MapUtils.getKeyValueStore();
                        // Only the read of the whole preference map happens under the store's
                        // lock. The strategies are built from that map afterwards, outside the
                        // lock.
                        synchronized (located) {
                            SharedPreferences sp = (SharedPreferences) located
                                    .primary;
                            try {
                                if (sp != null) {
                                    all = sp.getAll();
                                }
                            } catch (Exception e) {
                                Logger2.logError("LocationKeyValue", e);
                            }
                        }
                        // Keys are matched by prefix, and the prefix is removed to get the domain:
                        // GATEWAY_STRATEGY_a.com gives a.com. Other preference keys are ignored.
                        for (String key : all.keySet()) {
                            if (AppUtils.isEmpty(key)
                                    || !key.startsWith("GATEWAY_STRATEGY_")) {
                                continue;
                            }
                            String domain = key.replace("GATEWAY_STRATEGY_", "");
                            LimitStrategy limiter = new LimitStrategy(domain);
                            limiter.load();
                            // A strategy whose loaded limit is zero or negative is not kept; its
                            // stored entry is deleted instead.
                            if (limiter.getLimit() > 0L) {
                                gw.strategies.put(domain, limiter);
                            } else {
                                Logger2.logInfo("LocalGateway",
                                        "limit strategy delete when init of "
                                                + domain);
                                limiter.delete();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                Logger2.logInfo("LocalGateway", "update enable:" + gw.enabled
                        + "，domain:" + gw.domainProxyEnabled + "，limit:" + gw.limitEnabled);
                break;
            }
            case 5: {
                // Each key falls back to the current static value. Catching Throwable means an
                // error keeps the assignments already made and skips the rest.
                JSONObject cloud = CloudConstants.basicCloud.getConfig("age", new JSONObject());
                if (cloud != null) {
                    try {
                        AppUtil.timeoutMillis = cloud.optInt("wlt",
                                AppUtil.timeoutMillis);
                        AppUtil.retryDelayMillis = cloud.optInt("wls",
                                AppUtil.retryDelayMillis);
                        AppUtil.cacheExpiryMillis = cloud.optInt("clt",
                                AppUtil.cacheExpiryMillis);
                        AppUtil.maxCount = cloud.optInt("cls", AppUtil.maxCount);
                        AppUtil.enabled = cloud.optBoolean("fresh", AppUtil.enabled);
                    } catch (Throwable ignored) {
                    }
                }
                break;
            }
        }
    }
}
