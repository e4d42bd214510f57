/*
 * Bundles several small adapters that keep no instance state behind one class. They are a logger
 * for uncaught request throwables, a monotonic clock, an MD5-based cache file namer, and an
 * encoder that writes a GIF decoder's raw bytes to a file. It also sets up MediaMetadataRetriever
 * and MediaExtractor data sources from an AssetFileDescriptor, and provides a sensor reading that
 * forwards to SharedState.sharedCallback. The reading getters read that shared static field on
 * every call and fall back to fixed defaults when it is null, so their results change as soon as
 * other code sets or clears it.
 */
package app.reactive;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.core.SensorReading;
import app.gif.AnimatedDrawable;
import app.gif.GifFrameLoader;
import app.render.ConfigSource;
import app.shared.LocationConfigParser;
import app.shared.SharedState;

import bytes.BufferFiles;

import encoding.EncodeOptions;
import encoding.FileResourceEncoder;

import engine.Recyclable;

import executors.ThrowableHandler;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import media.MediaInfoRow;

import time.Clock;

public final class CacheDelegate implements Clock, ThrowableHandler, MediaInfoRow, FileResourceEncoder, ConfigSource, SensorReading {

    @Override
    public void handle(Throwable throwable) {
        // Logs only when the GlideExecutor tag is loggable at ERROR; the throwable is otherwise
        // dropped and never rethrown.
        if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", throwable);
        }
    }

    @Override
    public long getTimeMillis() {
        // elapsedRealtime counts from boot and keeps running during sleep, so intervals stay
        // correct when the wall clock is changed.
        return SystemClock.elapsedRealtime();
    }

    // MD5 hex of the url, followed by its short file extension if it has one.
    public static String cacheFileName(String url) {
        String extension = "";
        // 46 and 47 are the chars '.' and '/'.
        int dotIndex = url.lastIndexOf(46);
        int slashIndex = url.lastIndexOf(47);
        // Keeps the extension only when the dot follows the last slash and at most four chars come
        // after it. For h/a.svga, length 8 and dot 3 give 9 > 8, so svga is kept. For h/a.jpeg2, 9
        // > 9 fails and no extension is added.
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 6 > url.length()) {
            extension = url.substring(dotIndex + 1);
        }

        try {
            // getBytes uses the platform default charset, so for non-ASCII urls the hash depends
            // on that charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            StringBuilder builder = new StringBuilder();
            int i = 0;

            for (int length = digest.length; i < length; ++i) {
                // %02x formats each Byte as two lowercase hex digits, with negative bytes shown as
                // their unsigned value, giving 32 chars for MD5's 16 bytes.
                builder.append(String.format("%02x", new Object[]{digest[i]}));
            }

            url = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide; wrapping the exception keeps
            // the method free of checked exceptions.
            throw new IllegalStateException(e);
        }

        return !TextUtils.isEmpty(extension) ? url + "." + extension : url;
    }

    @Override
    public int getEncodeStrategy(EncodeOptions downloadOptions) {
        // Returns the constant 1 whatever the options are.
        return 1;
    }

    @Override
    public boolean encode(Object resource, File file, EncodeOptions options) {
        // resource must be a Recyclable wrapping an AnimatedDrawable backed by a GifFrameLoader;
        // any other type throws an uncaught ClassCastException.
        Object drawable = ((Recyclable) resource).get();
        boolean success = false;

        try {
            // Writes the decoder's original encoded bytes instead of re-encoding frames; the
            // read-only view has its own position, so the shared buffer's position is left
            // untouched.
            BufferFiles.writeToFile(((GifFrameLoader) ((AnimatedDrawable) drawable)
                    .state.frameLoader).gifDecoder.rawData.asReadOnlyBuffer(), file);

            success = true;
        } catch (IOException ioe) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", ioe);
            }
        }

        return success;
    }

    @Override
    public void initializeRetriever(MediaMetadataRetriever retriever, Object source) {
        AssetFileDescriptor descriptor = (AssetFileDescriptor) source;
        // The offset and length limit reading to the asset's slice, since an AssetFileDescriptor
        // can point into a larger shared file.
        retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
    }

    @Override
    public void initializeExtractor(MediaExtractor extractor, Object source) throws IOException {
        AssetFileDescriptor descriptor = (AssetFileDescriptor) source;
        // Applies the same slice rule as the retriever; an IOException from setDataSource passes
        // to the caller.
        extractor.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
    }

    @Override
    public boolean hasAltitude() {
        // Reads the shared field into a local once, so a concurrent reset between the null check
        // and the read cannot cause a NullPointerException.
        LocationConfigParser parser = SharedState.sharedCallback;
        if (parser != null) {
            return parser.hasAltitude;
        } else {
            // Defaults when no parser is set: altitude false here, and in the other getters
            // enabled true, valid false, fixed false, type 6, timestamp 0, accuracy 10, source 5,
            // status 100 and speed 1000.
            return false;
        }
    }

    @Override
    public boolean isEnabled() {
        LocationConfigParser parser = SharedState.sharedCallback;
        if (parser != null) {
            return parser.enabled;
        } else {
            return true;
        }
    }

    @Override
    public boolean isValid() {
        LocationConfigParser parser = SharedState.sharedCallback;
        if (parser != null) {
            return parser.valid;
        } else {
            return false;
        }
    }

    @Override
    public int getType() {
        LocationConfigParser parser = SharedState.sharedCallback;
        if (parser != null) {
            return parser.type;
        } else {
            return 6;
        }
    }

    @Override
    public long getTimestamp() {
        LocationConfigParser parser = SharedState.sharedCallback;
        if (parser != null) {
            return parser.timestamp;
        } else {
            return 0;
        }
    }

    @Override
    public int getAccuracy() {
        LocationConfigParser parser = SharedState.sharedCallback;
        if (parser != null) {
            return parser.accuracy;
        } else {
            return 10;
        }
    }

    @Override
    public int getSource() {
        LocationConfigParser parser = SharedState.sharedCallback;
        if (parser != null) {
            return parser.source;
        } else {
            return 5;
        }
    }

    @Override
    public int getStatus() {
        LocationConfigParser parser = SharedState.sharedCallback;
        if (parser != null) {
            return parser.status;
        } else {
            return 100;
        }
    }

    @Override
    public boolean isFixed() {
        LocationConfigParser parser = SharedState.sharedCallback;
        if (parser != null) {
            return parser.fixed;
        } else {
            return false;
        }
    }

    @Override
    public float getSpeed() {
        LocationConfigParser parser = SharedState.sharedCallback;
        if (parser != null) {
            return parser.speed;
        } else {
            return 1000.0f;
        }
    }
}
