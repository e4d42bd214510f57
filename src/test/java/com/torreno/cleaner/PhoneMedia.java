package com.torreno.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.gallery2.MediaRepository;
import cleaner.events.ScanResultEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.MediaStoreProvider;

/** The phone's media folder, the library scan and a text lookup, as the tests share them. */
public final class PhoneMedia {
    private PhoneMedia() {
    }

    /** Registers the media-store stand-in over root, without granting media access. */
    public static MediaStoreProvider standIn(File root) {
        MediaStoreProvider.root = root;
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Grants READ_MEDIA_IMAGES and READ_MEDIA_VIDEO. */
    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** Registers the media-store stand-in over root and grants media access. */
    public static MediaStoreProvider serve(File root) {
        MediaStoreProvider provider = standIn(root);
        grant();
        return provider;
    }

    /** Listens for the next ScanResultEvent; stops listening once it came. */
    public static final class ScanWatch {
        private final CountDownLatch scanned = new CountDownLatch(1);

        @Subscribe
        public void onScan(ScanResultEvent event) {
            scanned.countDown();
            EventBus.getDefault().unregister(this);
        }

        /** Whether the scan has posted its result. */
        public boolean done() {
            return scanned.getCount() == 0;
        }
    }

    /** Starts listening for the next scan result (before whatever starts the scan). */
    public static ScanWatch watchScan() {
        ScanWatch watch = new ScanWatch();
        EventBus.getDefault().register(watch);
        return watch;
    }

    /** Runs the main looper (tries times, 20 ms apart) until the watched scan has posted its result. */
    public static void awaitScan(ScanWatch watch, int tries, String what) throws Exception {
        for (int i = 0; i < tries && !watch.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!watch.done()) EventBus.getDefault().unregister(watch);
        assertEquals(what, 0, watch.scanned.getCount());
    }

    /** Loads the library (MediaRepository.load), waits for its ScanResultEvent and idles the main looper. */
    public static void scan() throws Exception {
        ScanWatch watch = watchScan();
        MediaRepository.load(RuntimeEnvironment.getApplication());
        awaitScan(watch, 200, "the scan ended");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a small 8x6 PNG (coloured by its name) under root/dir, dated the 15th of the given month. */
    public static File photo(File root, String dir, String name, int year, int month) throws Exception {
        File f = new File(root, dir + "/" + name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(name.hashCode() | 0xFF000000);
        try (FileOutputStream os = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, os); }
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 15, 12, 0);
        f.setLastModified(c.getTimeInMillis());
        return f;
    }

    /** The first view under v (v itself included) that is a TextView showing exactly this text, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
