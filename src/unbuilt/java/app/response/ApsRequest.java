package app.response;

import java.util.ArrayList;
import java.util.UUID;

import app.net.ResponseCallback;
import app.net.Request;
import app.protocol.RequestHead;

/**
 * Holds one request to the APS server: the request head, the binary payload,
 * a list of collected entries and a callback. The request ID is a random UUID
 * string.
 */
public final class ApsRequest extends Request {

    public boolean compressed = true;
    public final ResponseCallback responseCallback;
    public String protocolVersion = "5.5";
    public boolean hasLocation;
    public boolean cacheKeyPresent = false;
    public boolean retypeValid;
    public boolean ephemerisSaved;
    public boolean ephemerisUpdated;
    public int wifiCount;
    public int aoiCount = 0;
    public int poiCount;
    public final RequestHead requestHead;
    public final byte[] payload;
    public final ArrayList cells;
    /**
     * A random UUID per request. If generating it throws, the value is "unknow", so it is never
     * null.
     */
    public final String sessionId;

    public ApsRequest(RequestHead header, byte[] data, ArrayList cells,
                      ResponseCallback callback) {
        this.requestHead = header;
        this.payload = data;
        this.cells = cells;
        this.responseCallback = callback;
        String id = "unknow";
        try {
            id = UUID.randomUUID().toString();
        } catch (Throwable ignored) {
        }
        this.sessionId = id;
    }
}
