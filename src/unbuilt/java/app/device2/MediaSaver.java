/*
 * Copies a local image or video file into shared media storage and reports the outcome on the main
 * thread. run names the entry after the current time in milliseconds plus an extension, inserts a
 * MediaStore row with name, title, MIME type and a relative path under the movies or pictures
 * directory, streams the file's bytes into that row, then clears its pending flag. The callback is
 * always posted through the executor's main handler, with the relative path on success or null on
 * any failure.
 */
package app.device2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.utils.MapUtils;

public final class MediaSaver implements Runnable {
    public final AsyncExecutor helper;
    public final Context context;
    public final File file;
    public final boolean isVideo;
    public final MediaSaveCallback callback;

    public MediaSaver(AsyncExecutor helper, Context context, File file, boolean isVideo, MediaSaveCallback callback) {
        this.helper = helper;
        this.context = context;
        this.file = file;
        this.isVideo = isVideo;
        this.callback = callback;
    }

    @Override
    public void run() {
        String saved = null;
        BufferedInputStream input = null;
        OutputStream output = null;

        AsyncExecutor executor = this.helper;
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis());
        String fileName = sb.toString();

        String ext = null;
        String filePath = this.file.getAbsolutePath();
        // For video the metadata read with key 12 is taken as a MIME type and mapped to an
        // extension; any failure leaves ext null and falls back to mp4 below.
        if (this.isVideo) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this.context.getApplicationContext(), Uri.fromFile(this.file));
                String mime = retriever.extractMetadata(12);
                ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            } catch (Throwable ignored) {
            } finally {
                // release runs even when reading metadata threw, and its own errors are ignored.
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                }
            }
            if (TextUtils.isEmpty(ext)) {
                ext = "mp4";
            }
        } else {
            ext = MapUtils.getFileExtension(this.context, filePath);
        }

        // For example, a clock of 12345 ms and extension mp4 give the name 12345.mp4, used as
        // description, display name and title.
        sb = new StringBuilder();
        sb.append(fileName);
        sb.append(".");
        sb.append(ext);
        fileName = sb.toString();

        ContentResolver resolver = this.context.getContentResolver();
        ContentValues values = new ContentValues();

        String relPath = android.support.v4.media.f_2.p(new StringBuilder(),
                (isVideo) ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES, "/");

        values.put("description", fileName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);

        sb = new StringBuilder();
        // The MIME type is rebuilt from the extension, so mp4 becomes video/mp4 and png becomes
        // image/png.
        sb.append((isVideo) ? "video/" : "image/");
        sb.append(ext);
        values.put(MediaStore.MediaColumns.MIME_TYPE, sb.toString());

        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relPath);

        Uri item = resolver.insert((isVideo) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // A null Uri from insert skips the copy, leaving saved null.
        if (item != null) {
            try {
                input = new BufferedInputStream(new FileInputStream(this.file.getAbsolutePath()));
                output = resolver.openOutputStream(item);
                if (output != null) {
                    byte[] buffer = new byte[1024];
                    int len;
                    // Bytes move in chunks of up to 1024; a 2500-byte file is typically written as
                    // 1024, 1024 and 452.
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                } else {
                    // Without an output stream the new row is deleted and the thrown IOException
                    // is caught below, so saved stays null.
                    resolver.delete(item, null, null);
                    throw new IOException("No output stream for " + item);
                }
                ContentValues pendingValues = new ContentValues();
                pendingValues.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(0));
                resolver.update(item, pendingValues, null, null);
                // saved is set only after the copy and the pending-flag update finish without an
                // exception.
                saved = relPath;
            } catch (Exception ignored) {
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception ignored) {
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        MediaSaveCallback cb = this.callback;
        executor.mainHandler.post(new androidx.core.content.res.a_2(cb, saved, 15));
    }
}
