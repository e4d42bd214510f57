/*
 * Lazily created singleton with a static helper that sends a status integer, wrapped in nested
 * JSON, to the static field j of d_2.
 */
package app.location.gnss;

import app.gnss.AppUtils;

import org.json.JSONObject;

public final class StatusReporter {

    public static volatile StatusReporter instance;

    public static final Object LOCK = new Object();

    /**
     * Double-checked locking on LOCK; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static StatusReporter getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StatusReporter();
                }
            }
        }

        return instance;
    }

    /**
     * Sends nothing while j is null. Otherwise the value becomes the ext string in sdkRequestInfo,
     * with a current-millis string as requestID. That object is serialized to a string under
     * Links, and the outer object goes out with tag CT3 and two -1 values. Any exception,
     * including one thrown by the receiver, is swallowed.
     */
    public static void reportStatus(int status) {
        if (com.bumptech.glide.d_2.j == null) {
            return;
        }
        try {
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("requestType", 0);
            AppUtils.timeSource.getClass();
            requestInfo.put("requestID", String.valueOf(System.currentTimeMillis()));
            requestInfo.put("linkType", -1);
            requestInfo.put("ext", String.valueOf(status));
            JSONObject wrapper = new JSONObject();
            wrapper.put("sdkRequestInfo", requestInfo);
            JSONObject outerExt = new JSONObject();
            outerExt.put("Links", wrapper.toString());
            com.bumptech.glide.d_2.j.onStatusChanged(
                "CT3",
                -1L,
                -1L,
                outerExt
            );
        } catch (Exception e) {
        }
    }
}
