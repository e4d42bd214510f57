package com.torreno.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import app.gallery.ShuffleSetLoaderKt;
import app.gallery2.MediaRepository;
import app.iap.DateUtils2;
import app.iap.SubSuccessEvent;
import app.prefs.PrefsStore;
import cleaner.events.ScanResultEvent;
import com.torreno.cleaner.common.bean.AlbumInfo;
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity;
import com.torreno.cleaner.main.MainActivity;
import com.torreno.cleaner.main.ShuffleAlbumFragment;
import com.torreno.cleaner.main.ShufflePhotoFragment;
import com.torreno.cleaner.main.ShuffleVideoFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import media.ImageItem;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import prefs.PreferenceStore;
import standin.MediaStoreProvider;

/** J10 the manual cleanup tab, J13 moving a photo to another album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManualShuffleTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private CountDownLatch scanned;

    @Subscribe
    public void onScan(ScanResultEvent event) {
        if (scanned != null) scanned.countDown();
    }

    /** Writes a small PNG dated to the given month. */
    private File photo(String dir, String name, int year, int month) throws Exception {
        File f = new File(folder.getRoot(), dir + "/" + name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(name.hashCode() | 0xFF000000);
        try (FileOutputStream os = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, os); }
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 15, 12, 0);
        f.setLastModified(c.getTimeInMillis());
        return f;
    }

    @Before
    public void library() throws Exception {
        MediaStoreProvider.root = folder.getRoot();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        EventBus.getDefault().register(this);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void done() {
        EventBus.getDefault().unregister(this);
    }

    private void scan() throws Exception {
        scanned = new CountDownLatch(1);
        MediaRepository.load(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 200 && scanned.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("the scan ended", 0, scanned.getCount());
        settle();
    }

    /** Lets background work (coroutines on IO) post its results to the main thread. */
    private static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private MainActivity mainOnTab(int tab) throws Exception {
        scan();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.applyTabStyle(tab);
        settle();
        return main;
    }

    /** The first shown text view with this text. */
    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view showing this text (or its clickable parent), as a user would. */
    private static void tap(View root, String text) throws Exception {
        View v = find(root, text);
        assertNotNull("shown: " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static View dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    @Test
    public void manualTabShowsMonthsAlbumsAndTypesOpensAMonthAndCountsTheExamined() throws Exception {
        photo("DCIM/Camera", "IMG_1.png", 2025, 3);
        photo("DCIM/Camera", "IMG_2.png", 2025, 3);
        photo("DCIM/Camera", "IMG_3.png", 2026, 7);
        photo("Pictures/Travel", "trip_1.png", 2025, 3);
        photo("Pictures/Screenshots", "Screenshot_1.png", 2026, 7);
        MainActivity main = mainOnTab(1);
        View root = main.getWindow().getDecorView();
        assertNotNull(find(root, "已查看 0 / 5 张"));
        assertNotNull(find(root, "2025"));
        assertNotNull(find(root, "7月"));

        // marking a photo (as the browser does) counts it as examined
        PrefsStore.INSTANCE.markDeleted(MediaRepository.images.get(0));
        settle();
        assertNotNull(find(root, "已查看 1 / 5 张"));
        assertNotNull(find(root, "已整理 20%"));

        // a month opens the browser on that month's photos, titled m/yyyy
        tap(root, "3月");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("3/2025", browser.getStringExtra("title"));
        assertEquals(3, ImageBrowserActivity.browserItems.size());

        // by album: the folders with their counts; the new-album row adds an album
        tap(root, "按相册");
        assertNotNull(find(root, "Travel"));
        tap(root, "新建相册");
        View input = dialogRoot();
        ((EditText) input.findViewById(R.id.input_edit)).setText("Trips");
        tap(input, "完成");
        assertTrue(MediaRepository.albums.contains(new AlbumInfo("Trips", "", 0)));
        assertNotNull(find(root, "Trips"));

        // by type: screenshots and videos, each opening the browser
        tap(root, "按类型");
        assertEquals("1", ((TextView) root.findViewById(R.id.screenshot_num)).getText().toString());
        tap(root, "截图");
        assertEquals("screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("key"));
    }

    /** Opens the album sheet for a photo, as the shuffle card's move button does. */
    private ShuffleAlbumFragment sheet(MainActivity main, ImageItem item) throws Exception {
        ShuffleAlbumFragment sheet = new ShuffleAlbumFragment();
        sheet.setCurrentAlbum(item);
        sheet.show(main.getSupportFragmentManager(), "");
        settle();
        return sheet;
    }

    private static ImageItem named(String name) {
        for (ImageItem i : MediaRepository.allImages) if (i.getDisplayName().equals(name)) return i;
        throw new AssertionError(name);
    }

    /** Answers the media store's write request the way the phone does. */
    private static void answerWriteRequest(Activity a, boolean allow) throws Exception {
        ShadowActivity.IntentSenderRequest request = shadowOf(a).getLastIntentSenderRequest();
        assertNotNull("write access was asked", request);
        shadowOf(a).callOnActivityResult(request.requestCode, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        settle();
    }

    @Test
    public void theAlbumSheetMovesThePhotoIntoTheChosenAlbum() throws Exception {
        File cam = photo("DCIM/Camera", "IMG_1.png", 2025, 3);
        photo("Pictures/Travel", "trip_1.png", 2025, 3);
        MainActivity main = mainOnTab(2);
        ShuffleAlbumFragment sheet = sheet(main, named("IMG_1.png"));
        View root = dialogRoot();
        assertNotNull(find(root, "当前相册：Camera"));
        tap(root, "Travel");
        assertNotNull(find(root, "将移到：Travel"));
        tap(root, "确定 (1)");
        answerWriteRequest(main, true);
        assertFalse(cam.exists());
        assertTrue(new File(folder.getRoot(), "Pictures/Travel/IMG_1.png").exists());
        assertEquals("2", PrefsStore.INSTANCE.getStatus(named("IMG_1.png")));
        assertFalse(sheet.isAdded());
    }

    @Test
    public void theSheetBrowsesTheFolderTreeCreatesAFolderAndMovesNothingWhenRefused() throws Exception {
        File cam = photo("DCIM/Camera", "IMG_1.png", 2025, 3);
        MainActivity main = mainOnTab(2);
        MediaRepository.addAlbum(new AlbumInfo("B", "DCIM/A/B/", 0));
        MediaRepository.addAlbum(new AlbumInfo("C", "DCIM/A/C/", 0));
        ShuffleAlbumFragment sheet = sheet(main, named("IMG_1.png"));
        View root = dialogRoot();
        // DCIM is left out; the albums under A stand behind one folder
        assertNotNull(find(root, "A"));
        assertNull(find(root, "B"));
        tap(root, "A");
        assertNotNull(find(root, "B"));
        assertNotNull(find(root, "C"));
        assertNull(find(root, "选择 Camera"));
        // a new folder is made under the open one
        tap(root, "新建文件夹");
        View input = dialogRoot();
        ((EditText) input.findViewById(R.id.input_edit)).setText("X");
        tap(input, "完成");
        root = sheet.getDialog().getWindow().getDecorView();
        assertEquals("DCIM/A/X", sheet.getAlbumInfos().get(0).getRelativePath());
        assertNotNull(find(root, "X"));
        // up a level
        tap(root, "上一级");
        assertNotNull("the photo's own album", find(root, "选择 Camera"));
        assertNull(find(root, "B"));

        // the phone refuses write access: the photo stays, the sheet can be confirmed again
        tap(root, "A");
        tap(root, "X");
        tap(root, "确定 (1)");
        answerWriteRequest(main, false);
        assertTrue(cam.exists());
        assertFalse(sheet.getHasPendingSelection());
        assertTrue(sheet.isAdded());
    }
}
