/*
 * Decodes a GIF from an InputStream by buffering the whole stream in memory and passing it as a
 * ByteBuffer to GifDecoder. handles accepts a stream only when animation is not disabled in the
 * options and the header parsers report a GIF.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.engine.Recyclable;
import app.load.DataDecoder;
import app.load.DecodeOptions;
import app.pool.ArrayPool;
import app.utils.MapUtils;

public final class StreamGifDecoder implements DataDecoder {
    public final ArrayList gifParsers;
    public final GifDecoder gifDecoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(ArrayList list, GifDecoder gifDecoder, ArrayPool arrayPool) {
        this.gifParsers = list;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final boolean handles(Object source, DecodeOptions options) throws IOException {
        InputStream inputStream = (InputStream) source;
        // The disableAnimation check comes first, so when it is set the stream header is never
        // inspected.
        if (!(Boolean) options.get(GifOptions.disableAnimation) && MapUtils.getImageType(this.gifParsers, inputStream, this.arrayPool) == ImageHeaderParser$ImageType.GIF) {
            return true;
        }
        return false;
    }

    @Override
    public final Recyclable decode(Object source, int width, int height, DecodeOptions options) {
        byte[] data;
        InputStream inputStream = (InputStream) source;
        ByteArrayOutputStream output = new ByteArrayOutputStream(16384);
        byte[] buffer = new byte[16384];

        try {
            // The stream is read in chunks of up to 16384 bytes until read returns -1; a
            // 40000-byte stream typically arrives as 16384, 16384 and 7232.
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            data = output.toByteArray();
        }
        catch (IOException e) {
            // Level 5 is Log.WARN; a read failure is logged only if that level is enabled for this
            // tag, and decode then returns null.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            data = null;
        }

        if (data == null) {
            return null;
        }
        return this.gifDecoder.decode(ByteBuffer.wrap(data), width, height, options);
    }
}
