/*
 * Mutable HTTP request holding a URL, an optional body, and a header map filled through addHeader
 * or addDefaultHeaders.
 */
package app.net;

import app.device.DeviceInfo;
import app.util3.AppUtils;
import app.util5.AppUtil;

import java.util.HashMap;

public class Request {
    public byte[] body;
    public boolean enabled = true;
    public HashMap headers = new HashMap();
    public String url;

    /**
     * A pair with an empty name or value is ignored, so passing "" neither adds nor removes a
     * header.
     */
    public final void addHeader(String name, String value) {
        if (!(AppUtils.isEmpty(name) || AppUtils.isEmpty(value))) {
            this.headers.put(name, value);
        }
    }

    public final void addDefaultHeaders() {
        // Both header values are Base64 encodings of device details taken from DeviceInfo.
        this.headers.put("aps_c_src", AppUtil.encodeBase64ToString(("lc_" + (int) DeviceInfo.sourceCode).getBytes()));
        this.headers.put("aps_c_key", AppUtil.encodeBase64ToString((DeviceInfo.getPrimaryId() + "*" + DeviceInfo.getSecondaryId()).getBytes()));
    }
}
