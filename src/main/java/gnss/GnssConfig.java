/*
 * Holds process-wide GNSS settings as mutable static fields with built-in defaults, which other
 * classes read directly and four apply methods overwrite from JSON sections. Each apply method
 * returns at once on null JSON and reads short keys with opt getters, so a missing key keeps the
 * current value. The exceptions are the switches filter, isCity, soft and drift, which fall back
 * to a fixed default on every call. A change is seen by every reader as soon as the apply method
 * has run.
 */
package gnss;

import org.json.JSONObject;

public abstract class GnssConfig {

    // 核心开关
    public static boolean filterEnabled = false;
    public static boolean isCity = true;

    // 算法类型
    public static int algoType = 4;

    // 缓冲与间隔
    public static int dataCount = 3;
    public static int notifyCount = 3;
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    public static long ephemerisRefreshTime = 30 * 60 * 1000; // 30min
    public static long requestTimeout = 1000;
    /**
     * AgnssReporter.requestAgnss skips a solve when fewer milliseconds than this have passed since
     * its previous attempt, but only once a location has been delivered.
     */
    public static float minIntervalMillis = 5000.0F; // 定位下发最小间隔

    // 上报控制
    public static int logCount = 30 * 60;   // 最大上报条数
    public static int errorCount = 20;

    // 指标日志阈值
    public static int ljsThreshold = 40;
    public static int cjsThreshold = 25;
    public static int dmsThreshold = 160;
    public static int dmosThreshold = 20;
    public static int gltLimit = 5;
    public static int eventCount = 10;
    public static int satThreshold = 3;

    // 软算法配置
    public static boolean softEnabled = false;
    public static int slogl = 0;
    public static int slinkDistance = 200;
    public static String softAlgo = "tkf";
    public static int[] algoCounts = new int[4];

    public static boolean driftEnabled = false;
    public static int slogLevel = 0;

    // 3DMA 配置
    public static boolean threeDmaEnabled = false;
    public static String threeDmaUrl = "https://gnss-eph.example/gnss-3fence";
    public static String modeUrl = "https://gnss-eph.example/gnss-3model";
    public static int logLevel = 0;

    /**
     * Written into slot 4 of every record that GnssFlatEncoder encodes.
     */
    public static int sampleCount = 0;

    // URLs
    public static String fenceUrl = "https://gnss-eph.example/gnss-fence";
    public static String modelBaseUrl = "https://gnss-eph.example/gnss-model/v2/";
    public static String modelVersion = "v2";

    /**
     * Set by EphemerisUpdater when a new navigation file is set up; the encoder writes "null"
     * while it is empty.
     */
    public static String cachePath = null;

    // ================= 配置解析方法 =================

    public static void applyBasicConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            // Unlike most keys below, an absent key resets this switch to a fixed default instead
            // of keeping the current value.
            filterEnabled = json.optBoolean("filter", false);
            isCity = json.optBoolean("isCity", true);
            dataCount = json.optInt("dc", dataCount);
            ephemerisRefreshTime = json.optLong("ert", ephemerisRefreshTime);
            notifyCount = json.optInt("nc", notifyCount);
            requestTimeout = json.optLong("reqt", requestTimeout);
            logCount = json.optInt("logc", logCount);
            errorCount = json.optInt("errorc", errorCount);
            fenceUrl = json.optString("furl", fenceUrl);
            modelBaseUrl = json.optString("murl", modelBaseUrl);

            // String.split drops trailing empty strings, so a base ending in /v2/ yields v2 as its
            // last element; a value made only of slashes gives an empty array and leaves
            // modelVersion unchanged.
            String[] parts = modelBaseUrl.split("/");
            if (parts != null && parts.length > 0) {
                modelVersion = parts[parts.length - 1];
            }
        } catch (Exception ignored) {
            // 忽略配置解析异常
        }
    }

    public static void applySoftConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            softEnabled = json.optBoolean("soft", false);
            algoType = json.optInt("algotype", algoType);
            slogl = json.optInt("slogl", slogl);
            slinkDistance = json.optInt("slinkdis", slinkDistance);
        } catch (Exception ignored) {
            // 忽略配置解析异常
        }
    }

    public static void applyDriftConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            driftEnabled = json.optBoolean("drift", false);
            slogLevel = json.optInt("slogdl", slogLevel);
            eventCount = json.optInt("es", eventCount);
            dmosThreshold = json.optInt("dmos", dmosThreshold);
            ljsThreshold = json.optInt("ljs", ljsThreshold);
            cjsThreshold = json.optInt("cjs", cjsThreshold);
            dmsThreshold = json.optInt("dms", dmsThreshold);
            satThreshold = json.optInt("sat", satThreshold);
            gltLimit = json.optInt("glt", gltLimit);
            softAlgo = json.optString("salgo", softAlgo);
        } catch (Exception ignored) {
            // 忽略配置解析异常
        }
    }

    public static void applyThreeDmaConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            // Here an absent key keeps the current switch value, unlike the main switches of the
            // other sections.
            threeDmaEnabled = json.optBoolean("3dma", threeDmaEnabled);
            threeDmaUrl = json.optString("3dmaurl", threeDmaUrl);
            modeUrl = json.optString("modeurl", modeUrl);
            logLevel = json.optInt("logl", logLevel);
        } catch (Exception ignored) {
            // 忽略配置解析异常
        }
    }
}
