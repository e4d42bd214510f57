package standin;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import androidx.exifinterface.media.ExifInterface;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the phone's media store (Android's MediaProvider, authority "media"), used by the tests
 * and the start: Robolectric has none. It answers MediaStore queries, inserts, updates (moves through
 * RELATIVE_PATH / DISPLAY_NAME), deletes and file opens from a folder of real image and video files.
 * Each row comes from the file itself: size, dates (the EXIF date where a photo has one), width and
 * height read from the image, bucket and relative path from the folder, mime type, and a video's
 * duration and size through Debian's ffprobe. The rows live in an in-memory SQLite table, so the app's
 * own selections, arguments and sort orders run as written. The delete and write requests the app
 * raises (MediaStore.createDeleteRequest / createWriteRequest) come back as a PendingIntent that the
 * start answers with allow or deny ({@link #answer}). The phone has shared storage (an external
 * directory), so Environment.isExternalStorageManager answers from the app-op (allowed by default).
 * It keeps no stored thumbnails: a thumbnails query (MediaStore.Images/Video.Thumbnails) finds none.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String ACTION_REQUEST = "standin.MEDIA_REQUEST";
    /** The folder of real files that stands for the phone's shared storage. */
    public static File root;
    /** The last delete or write request the app raised, for the start's allow. */
    public static Intent lastRequest;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // the phone's primary shared storage volume, on which Environment checks all-files access
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated/0");
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0, bucket_id INTEGER,"
                + " bucket_display_name TEXT, relative_path TEXT, mime_type TEXT, media_type INTEGER,"
                + " duration INTEGER, resolution TEXT, is_pending INTEGER DEFAULT 0, is_trashed INTEGER DEFAULT 0,"
                + " is_favorite INTEGER DEFAULT 0, volume_name TEXT DEFAULT 'external_primary', stamp TEXT)");
        return true;
    }

    /** Brings the table in line with the folder: new or changed files are read, gone ones dropped. */
    private synchronized void scan() {
        if (root == null) return;
        ArrayList<String> seen = new ArrayList<>();
        walk(root, seen);
        try (Cursor c = db.rawQuery("SELECT _data, is_pending FROM files", null)) {
            while (c.moveToNext()) {
                if (c.getInt(1) == 0 && !seen.contains(c.getString(0))) {
                    db.delete("files", "_data = ?", new String[]{c.getString(0)});
                }
            }
        }
    }

    private void walk(File dir, ArrayList<String> seen) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) { walk(f, seen); continue; }
            String mime = mimeOf(f.getName());
            if (mime == null) continue;
            seen.add(f.getAbsolutePath());
            String stamp = f.length() + ":" + f.lastModified();
            try (Cursor c = db.rawQuery("SELECT stamp FROM files WHERE _data = ?", new String[]{f.getAbsolutePath()})) {
                if (c.moveToFirst() && stamp.equals(c.getString(0))) continue;
            }
            ContentValues v = describe(f, mime);
            v.put("stamp", stamp);
            if (db.update("files", v, "_data = ?", new String[]{f.getAbsolutePath()}) == 0) {
                v.put("date_added", f.lastModified() / 1000);
                db.insert("files", null, v);
            }
        }
    }

    private static String mimeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4") || n.endsWith(".m4v")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        if (n.endsWith(".webm")) return "video/webm";
        if (n.endsWith(".mkv")) return "video/x-matroska";
        return null;
    }

    private ContentValues describe(File f, String mime) {
        ContentValues v = new ContentValues();
        String rel = relativePath(f.getParentFile());
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", f.getName());
        v.put("title", f.getName().replaceFirst("\\.[^.]*$", ""));
        v.put("_size", f.length());
        v.put("date_modified", f.lastModified() / 1000);
        v.put("bucket_id", f.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", f.getParentFile().equals(root) ? "" : f.getParentFile().getName());
        v.put("relative_path", rel);
        v.put("mime_type", mime);
        long taken = f.lastModified();
        int w = 0, h = 0;
        if (mime.startsWith("image/")) {
            v.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), o);
            w = Math.max(0, o.outWidth);
            h = Math.max(0, o.outHeight);
            try {
                ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                String d = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                if (d == null) d = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (d != null) taken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(d).getTime();
                v.put("orientation", exif.getRotationDegrees());
            } catch (Exception ignored) {
                // no EXIF: the file's own time stands
            }
        } else {
            v.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            String[] probe = ffprobe(f);
            if (probe.length >= 3) {
                w = parseInt(probe[0]);
                h = parseInt(probe[1]);
                try { v.put("duration", Math.round(Double.parseDouble(probe[2]) * 1000)); } catch (NumberFormatException ignored) { }
            }
        }
        v.put("datetaken", taken);
        v.put("width", w);
        v.put("height", h);
        v.put("resolution", w + "\u00d7" + h);
        return v;
    }

    private static int parseInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** width, height and duration in seconds of a video, as Debian's ffprobe reads them. */
    private static String[] ffprobe(File f) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height:format=duration", "-of", "csv=p=0:s=,", f.getAbsolutePath())
                    .redirectErrorStream(true).start();
            StringBuilder sb = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) sb.append(line.trim()).append(',');
            }
            p.waitFor();
            return sb.toString().split(",");
        } catch (Exception e) {
            return new String[0];
        }
    }

    private static String relativePath(File dir) {
        String rel = root.toURI().relativize(dir.toURI()).getPath();
        return rel.isEmpty() || rel.endsWith("/") ? rel : rel + "/";
    }

    /** The rows a uri names: the media type of its collection and, where it ends in one, the id. */
    private static String where(Uri uri, String selection) {
        String path = uri.getPath();
        StringBuilder w = new StringBuilder("is_trashed = 0");
        if (path.contains("/images/")) w.append(" AND media_type = 1");
        else if (path.contains("/video/")) w.append(" AND media_type = 3");
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            w.append(" AND _id = ").append(ContentUris.parseId(uri));
        }
        if (selection != null && !selection.trim().isEmpty()) w.append(" AND (").append(selection).append(')');
        return w.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // the phone keeps no stored thumbnails: an images or video thumbnails query finds none
        if (uri.getPath().endsWith("/thumbnails")) {
            return new MatrixCursor(projection != null ? projection : new String[]{"_id", "_data", "kind"});
        }
        scan();
        // without media access the phone shows the app none of the library
        boolean granted = getContext().checkCallingOrSelfPermission(android.os.Build.VERSION.SDK_INT >= 33
                ? android.Manifest.permission.READ_MEDIA_IMAGES : android.Manifest.permission.READ_EXTERNAL_STORAGE) == 0;
        return db.query("files", projection, where(uri, selection) + (granted ? "" : " AND 0"), args, null, null, sortOrder);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, android.os.CancellationSignal signal) {
        if (queryArgs == null) return query(uri, projection, null, null, null);
        String sort = queryArgs.getString(android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        if (queryArgs.containsKey(android.content.ContentResolver.QUERY_ARG_LIMIT)) {
            sort = (sort == null ? "_id" : sort) + " LIMIT " + queryArgs.getInt(android.content.ContentResolver.QUERY_ARG_LIMIT)
                    + " OFFSET " + queryArgs.getInt(android.content.ContentResolver.QUERY_ARG_OFFSET, 0);
        }
        return query(uri, projection, queryArgs.getString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION),
                queryArgs.getStringArray(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), sort);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String rel = values.containsKey("relative_path") ? values.getAsString("relative_path") : "";
        String name = values.getAsString("_display_name");
        String mime = values.getAsString("mime_type");
        if (name == null) name = "media_" + System.currentTimeMillis();
        if (mime == null) mime = mimeOf(name);
        File f = new File(new File(root, rel), name);
        ContentValues v = new ContentValues(values);
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("mime_type", mime);
        v.put("relative_path", relativePath(f.getParentFile()));
        v.put("bucket_display_name", f.getParentFile().getName());
        v.put("bucket_id", f.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("media_type", mime != null && mime.startsWith("video/") ? 3 : 1);
        if (!v.containsKey("date_added")) v.put("date_added", System.currentTimeMillis() / 1000);
        long id = db.insert("files", null, v);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        scan();
        int n = 0;
        try (Cursor c = db.query("files", new String[]{"_id", "_data", "relative_path", "_display_name"}, where(uri, selection), args, null, null, null)) {
            while (c.moveToNext()) {
                ContentValues v = new ContentValues(values);
                String rel = values.containsKey("relative_path") ? values.getAsString("relative_path") : c.getString(2);
                String name = values.containsKey("_display_name") ? values.getAsString("_display_name") : c.getString(3);
                File from = new File(c.getString(1));
                File to = new File(new File(root, rel), name);
                if (!to.equals(from)) {
                    to.getParentFile().mkdirs();
                    if (from.exists() && !from.renameTo(to)) continue;
                    v.put("_data", to.getAbsolutePath());
                    v.put("relative_path", relativePath(to.getParentFile()));
                    v.put("bucket_display_name", to.getParentFile().getName());
                    v.put("bucket_id", to.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                    v.put("stamp", to.length() + ":" + to.lastModified());
                }
                n += db.update("files", v, "_id = ?", new String[]{c.getString(0)});
            }
        }
        return n;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        scan();
        int n = 0;
        try (Cursor c = db.query("files", new String[]{"_id", "_data"}, where(uri, selection), args, null, null, null)) {
            while (c.moveToNext()) {
                File f = new File(c.getString(1));
                if (f.exists() && !f.delete()) continue;
                n += db.delete("files", "_id = ?", new String[]{c.getString(0)});
            }
        }
        return n;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        String path = null;
        try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, null), null, null, null, null)) {
            if (c.moveToFirst()) path = c.getString(0);
        }
        if (path == null) throw new java.io.FileNotFoundException(uri.toString());
        File f = new File(path);
        f.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
    }

    /** createDeleteRequest / createWriteRequest / trash / favourite: a PendingIntent the start answers. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!method.startsWith("create_")) return null;
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = extras.getParcelable("clip_data");
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        Intent intent = new Intent(ACTION_REQUEST).setPackage(getContext().getPackageName())
                .putExtra("method", method).putParcelableArrayListExtra("uris", uris)
                .putExtra("values", (ContentValues) extras.getParcelable("content_values"));
        lastRequest = intent;
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), uris.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /** What the phone does once the user allows a request: deletes, trashes or marks the files. */
    public void answer(Intent request) {
        String method = request.getStringExtra("method");
        ArrayList<Uri> uris = request.getParcelableArrayListExtra("uris");
        ContentValues values = request.getParcelableExtra("values");
        for (Uri u : uris) {
            if ("create_delete_request".equals(method)) delete(u, null, null);
            else if (values != null && values.size() > 0) update(u, values, null, null);
        }
    }
}
