/*
 * Holds the outcome of one HTTP exchange: status, headers, body as bytes or stream, and any error.
 * readBytes uses getHeader to find Content-Encoding, so responseHeaders must be set before
 * readBytes if a gzip body is to be decompressed.
 */
package app.net;

import app.util3.AppUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class Response {
    public byte[] data;
    public Exception error;
    public Map responseHeaders;
    public ByteArrayInputStream stream;
    public int statusCode;
    public int state;

    /**
     * Returns null when there are no headers, no entry for the name, or an empty value list.
     */
    public final String getHeader(String name) {
        List list = null;
        if (this.responseHeaders != null) {
            list = (List) this.responseHeaders.get(name);
        }
        return (list == null || list.isEmpty()) ? null : (String) android.support.v4.media.f_2.c(1, list);
    }

    /**
     * Reads the whole stream into memory. Returns null for null input or on IOException, and
     * closes the stream on every exit.
     */
    public final byte[] readBytes(ByteArrayInputStream byteArrayInputStream) {
        if (byteArrayInputStream == null) {
            return null;
        }
        InputStream inputStream = byteArrayInputStream;
        // With no headers map the body is read as raw bytes, even if it is compressed.
        if (this.responseHeaders != null) {
            String header = getHeader("Content-Encoding");
            // Any Content-Encoding containing "gzip" is read through GZIPInputStream.
            if (header != null && header.contains("gzip")) {
                try {
                    // GZIPInputStream reads the gzip header here, so a body that is not valid gzip
                    // fails now and yields null.
                    inputStream = new GZIPInputStream(byteArrayInputStream);
                } catch (IOException e) {
                    AppUtils.closeQuietly(byteArrayInputStream);
                    return null;
                }
            }
        }
        InputStream bufferedInputStream = new BufferedInputStream(inputStream);
        // The body is copied in chunks of at most 512 bytes; a 1300-byte body is read as 512, 512
        // and 276 bytes, then -1 ends the loop.
        byte[] buffer = new byte[512];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            try {
                int read = bufferedInputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    AppUtils.closeQuietly(bufferedInputStream);
                    return bytes;
                }
            } catch (IOException e2) {
                // Closing the outermost stream also closes the gzip and byte-array streams it
                // wraps.
                AppUtils.closeQuietly(bufferedInputStream);
                return null;
            } catch (Throwable th) {
                // Any other throwable still closes the streams before it propagates to the caller.
                AppUtils.closeQuietly(bufferedInputStream);
                throw th;
            }
        }
    }
}
