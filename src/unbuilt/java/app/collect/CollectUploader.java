/*
 * Builds a payload from a collection batch with the builder held by the configured listener, POSTs
 * it as an octet-stream and maps the reply to an UploadResult. SUCCESS needs status 200 and a body
 * of exactly "true", code -1 carries a throttling delay, and every other outcome, including
 * exceptions, returns EMPTY.
 */
package app.collect;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.binding.CacheEntry;
import app.gnss.AppUtils;
import app.info.DeviceInfo;
import logging.Logger2;
import app.net.Request;
import app.net.Response;
import app.throttle.ThrottledResponse;
import app.util5.AppUtil;
import upload3.UploadBufferBuilder;

public final class CollectUploader {
    public final CellStateListener config;
    public boolean enabled;

    public CollectUploader(CellStateListener cellStateListener) {
        this.config = cellStateListener;
        this.enabled = true;
    }

    public final UploadResult upload(CollectBatch collectBatch) {
        UploadResult uploadResult = UploadResult.EMPTY;
        byte[] payload = CellStateListener.buildPayload((UploadBufferBuilder) this.config.builder, collectBatch);
        // Nothing is sent for a null payload, a null batch or an empty record list; each of these
        // returns EMPTY, with code 0 and delay 0.
        if (!(payload == null || collectBatch == null || ((ArrayList) collectBatch.records).size() <= 0)) {
            // Only the first record picks the endpoint, so a mixed batch goes entirely to the
            // endpoint its first record selects.
            boolean isBase = ((CacheEntry) ((ArrayList) collectBatch.records).get(0)).kind == 0;
            // Platform 8 reports SUCCESS without any network call, even though the payload has
            // already been built.
            if (DeviceInfo.platform == 8) {
                return UploadResult.SUCCESS;
            }
            try {
                byte[] srcBytes = ("lc_" + DeviceInfo.platform).getBytes();
                byte[] keyBytes = (DeviceInfo.getSdkKey() + "*" + DeviceInfo.getAppKey()).getBytes();
                StringBuilder sb = new StringBuilder("https://");
                if (isBase) {
                    sb.append("cgicol.amap.com/collection/collectData?src=baseCol&ver=v75&");
                } else {
                    sb.append("cgicol.amap.com/collection/collectData?src=extCol&ver=v75&");
                }
                Request request = new Request();
                request.headers.put("Content-Type", "application/octet-stream");
                // Both headers carry Base64 of plain strings: "lc_" followed by the platform
                // number, and the SDK key and app key joined by an asterisk.
                request.headers.put("aps_c_src", AppUtil.encodeBase64ToString(srcBytes));
                request.headers.put("aps_c_key", AppUtil.encodeBase64ToString(keyBytes));
                request.body = payload;
                request.url = sb.toString();
                Response post = AppUtils.getService().post(request);
                if (post != null && post.statusCode == 200) {
                    if (post.data != null && "true".equals(new String(post.data, StandardCharsets.UTF_8))) {
                        return UploadResult.SUCCESS;
                    }
                } else if (post instanceof ThrottledResponse) {
                    // Only a reply that is not status 200 but is a ThrottledResponse yields code
                    // -1 with its delay; a 200 reply whose body is not "true" falls through to
                    // EMPTY.
                    return new UploadResult(-1, ((ThrottledResponse) post).delay);
                }
            } catch (Exception e) {
                Logger2.error("colup", e);
            }
        }
        return uploadResult;
    }
}
