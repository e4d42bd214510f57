/*
 * Performs one upload for either owner kind and feeds the outcome back. upload posts the item's
 * bytes to a URL from the owner's channel, and onResult hands the code and the item's time to that
 * channel. getUploadInterval and getCurrentTime supply the schedule's period and clock. Each
 * method branches on kind and casts owner to match, so an owner of the other class throws
 * ClassCastException.
 */
package upload2;

import http.HttpClient;

import prefs.TimeState;

import timeutil.TimeUtil;

import transfer.UploadResult;

// kind 0 works for a TunnelState, any other kind for a DataTunnel
public final class UploadHandler {
    public final int kind;
    public final Object owner;

    public UploadHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void onStart() {}

    private final void onStop() {}

    public final UploadResult upload(Object item) {
        // An item of the wrong class for this kind returns UploadResult.NONE without sending any
        // request.
        switch (kind) {
            case 0: {
                UploadResult result;
                if (item instanceof UploadPacket) {
                    UploadPacket packet = (UploadPacket) item;
                    TunnelState state = (TunnelState) owner;
                    // The same retryCount later goes to onUploadResult, together with the packet
                    // time.
                    String url = state.pipe.getUrl(state.retryCount);
                    byte[] data = packet.data;
                    state.settings.config.optInt("uploadTimeout", 120000);
                    result = HttpClient.post(url, data);
                } else {
                    result = UploadResult.NONE;
                }
                return result;
            }
            default: {
                UploadResult result;
                if (item instanceof UploadRecord) {
                    UploadRecord record = (UploadRecord) item;
                    DataTunnel tunnel = (DataTunnel) owner;
                    // DataTunnel uses its channel type where TunnelState uses retryCount.
                    String url = tunnel.channel.getUrl(tunnel.type);
                    byte[] data = record.data;
                    tunnel.settings.config.optInt("uploadTimeout", 120000);
                    result = HttpClient.post(url, data);
                } else {
                    result = UploadResult.NONE;
                }
                return result;
            }
        }
    }

    public final void onResult(int code, Object item) {
        switch (kind) {
            case 0:
                // Items of another class are ignored, so no result is reported for them.
                if (item instanceof UploadPacket) {
                    UploadPacket packet = (UploadPacket) item;
                    TunnelState state = (TunnelState) owner;
                    state.pipe.onUploadResult(state.retryCount, packet.time, code);
                }
                return;
            default:
                if (item instanceof UploadRecord) {
                    UploadRecord record = (UploadRecord) item;
                    DataTunnel tunnel = (DataTunnel) owner;
                    tunnel.channel.onUploadResult(tunnel.type, record.time, code);
                }
                return;
        }
    }

    public final void reset() {
        switch (kind) {
            // Only kind 0 clears lastUploadTime, setting it to -1; other kinds do nothing.
            case 0:
                ((TunnelState) owner).lastUploadTime = -1L;
                return;
            default:
                return;
        }
    }

    public final long getUploadInterval() {
        switch (kind) {
            case 0:
                // 900000 is the fallback passed to optLong.
                return ((TunnelState) owner).settings.config.optLong("timeGapOfAutoUpload", 900000L);
            default:
                return ((DataTunnel) owner).settings.config.optLong("timeGapOfAutoUpload", 900000L);
        }
    }

    public final long getCurrentTime() {
        switch (kind) {
            case 0: {
                ((TunnelState) owner).settings.getClass();
                TimeState state = TimeState.INSTANCE;
                long time;
                synchronized (state) {
                    // Both kinds read the shared TimeState offset under its lock and convert it
                    // with TimeUtil.toTime; the owner's settings do not affect the value.
                    time = TimeUtil.toTime(state.offset);
                }
                return time;
            }
            default: {
                ((DataTunnel) owner).settings.getClass();
                TimeState state = TimeState.INSTANCE;
                long time;
                synchronized (state) {
                    time = TimeUtil.toTime(state.offset);
                }
                return time;
            }
        }
    }
}
