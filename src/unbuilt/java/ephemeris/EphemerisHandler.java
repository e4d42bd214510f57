/*
 * Listener entry that turns registry events into callbacks, with mode choosing between two payload
 * kinds. Mode 0 unpacks event 100 from the ephemeris manager and calls an EphemerisCallback. Other
 * modes read a JSON object and start or stop a CloudListener. The distributed flag, which
 * EphemerisManager.createEntry sets to true, gates repeat deliveries in both modes.
 */
package ephemeris;

import android.support.v4.media.f_2;

import app.listener2.ListenerEntry;
import logging.Logger2;
import app.looper.LooperHandler;
import app.settings.CloudListener;
import app.util3.AppUtils;

import org.json.JSONObject;

public final class EphemerisHandler extends ListenerEntry {
    @Override
    public final void onEvent(int msg, int arg0, int arg1, Object data) {
        switch (this.mode) {
            case 0:
                if (data != null && msg == 100) {
                    try {
                        Object[] payload = (Object[]) data;
                        // The payload layout is {path, hash, force}. A shorter array is logged and
                        // dropped, and empty strings or any cast failure stop delivery silently.
                        if (payload.length < 3) {
                            Logger2.warn("Ephemeris", "objs size:" + payload.length);
                        } else {
                            String path = payload[0] != null ? (String) payload[0] : "";
                            if (!AppUtils.isEmpty(path)) {
                                String hash = payload[1] != null ? (String) payload[1] : "";
                                if (!AppUtils.isEmpty(hash)) {
                                    boolean force = payload[2] != null && ((Boolean) payload[2]).booleanValue();
                                    EphemerisCallback callback = (EphemerisCallback) this.key;
                                    // Unforced events pass only while distributed is true, and the
                                    // flag is then cleared, so a cached replay reaches a new entry
                                    // once; forced events reach a non-null callback every time.
                                    if (callback != null && (force || this.distributed)) {
                                        callback.onLoaded(path, hash);
                                        this.distributed = false;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            default:
                if (data != null) {
                    Logger2.info("AmapCloudWrapper", f_2.r(msg, "what: ", " mDistributed:").append(this.distributed).toString());
                    JSONObject cloudData = (JSONObject) data;
                    CloudListener listener = (CloudListener) this.key;
                    // Message 1 always acts, and message 2 acts only while distributed is false.
                    // The listener stops when the JSON has a key equal to its name and starts
                    // otherwise.
                    if ((msg == 1 || (msg == 2 && !this.distributed)) && !AppUtils.isEmpty(listener.name)) {
                        this.distributed = true;
                        if (cloudData.has(listener.name)) {
                            listener.onStop();
                        } else {
                            listener.onStart();
                        }
                    }
                }
                break;
        }
    }

    public EphemerisHandler(Object callback, LooperHandler handler, int mode) {
        super(callback, handler);
        this.mode = mode;
    }

    public final int mode;
    public boolean distributed;
}
