package com.torreno.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.torreno.cleaner.common.bean.AlbumInfo;
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity;
import com.torreno.cleaner.main.MainActivity;
import com.torreno.cleaner.main.ShuffleAlbumFragment;
import com.torreno.cleaner.main.ShufflePhotoFragment;
import com.torreno.cleaner.main.ShuffleVideoFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import media.ImageItem;
import org.greenrobot.eventbus.EventBus;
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

/** The manual cleanup tab, moving a photo to another album, shuffle photos, shuffle videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManualShuffleTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void library() throws Exception {
        PhoneMedia.serve(folder.getRoot());
    }

    private void scan() throws Exception {
        PhoneMedia.scan();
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
        PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_1.png", 2025, 3);
        PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_2.png", 2025, 3);
        PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_3.png", 2026, 7);
        PhoneMedia.photo(folder.getRoot(), "Pictures/Travel", "trip_1.png", 2025, 3);
        PhoneMedia.photo(folder.getRoot(), "Pictures/Screenshots", "Screenshot_1.png", 2026, 7);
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
        File cam = PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_1.png", 2025, 3);
        PhoneMedia.photo(folder.getRoot(), "Pictures/Travel", "trip_1.png", 2025, 3);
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
        assertEquals("the library knows the move", "Travel", named("IMG_1.png").getBucketName());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void theSheetBrowsesTheFolderTreeCreatesAFolderAndMovesNothingWhenRefused() throws Exception {
        File cam = PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_1.png", 2025, 3);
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

    private ShufflePhotoFragment photos(MainActivity main) {
        return (ShufflePhotoFragment) main.getCurrentFragment().getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void shuffleShowsASetOneCardAtATimeAndMarkingAdvances() throws Exception {
        for (int i = 1; i <= 4; i++) PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_" + i + ".png", 2025, i);
        MainActivity main = mainOnTab(2);
        ShufflePhotoFragment page = photos(main);
        ViewPager2 pager = page.getBinding().fourth;
        assertEquals("four cards and the end card", 5, page.getPagerAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        View card = ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(0);
        assertEquals("1", ((TextView) card.findViewById(R.id.indexText)).getText().toString());
        assertEquals("4", ((TextView) card.findViewById(R.id.totalText)).getText().toString());

        card.findViewById(R.id.favoriteLabel).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        List<ImageItem> trash = PrefsStore.INSTANCE.getDeleteList();
        assertEquals(1, trash.size());
        assertTrue(page.getTabs().contains(trash.get(0)));

        // the time opens the info side bar; closing it brings the card's texts back
        View next = ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(1);
        next.findViewById(R.id.timeText).performClick();
        settle();
        assertEquals(View.VISIBLE, next.findViewById(R.id.bottomBarView).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.simpleLayout).getVisibility());
        next.findViewById(R.id.side_bar_close).performClick();
        settle();
        assertEquals(View.GONE, next.findViewById(R.id.bottomBarView).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.simpleLayout).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.menuLayout).getVisibility());
    }

    @Test
    public void shuffleVideosPlayOneByOneAndPauseOffScreen() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            File clip = new File(folder.getRoot(), "DCIM/Camera/" + name);
            clip.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(clip)) { os.write(new byte[2000]); }
        }
        PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_1.png", 2025, 3);
        MainActivity main = mainOnTab(2);
        tap(main.getWindow().getDecorView(), "视频");
        ShuffleVideoFragment page = (ShuffleVideoFragment) main.getCurrentFragment().getChildFragmentManager().getFragments().get(1);
        ViewPager2 pager = page.getBinding().fourth;
        assertEquals("two videos and the end card", 3, page.getAdapter().getItemCount());
        assertNotNull("the page plays", app.cleaner.media.ImageItem.Companion.getPlayer());
        assertTrue(app.cleaner.media.ImageItem.Companion.getPlayer().getPlayWhenReady());

        View card = ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(0);
        card.findViewById(R.id.favorite_text).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", PrefsStore.INSTANCE.getStatus((ImageItem) page.getItems().get(0)));

        tap(main.getWindow().getDecorView(), "照片");
        assertFalse("paused off screen", app.cleaner.media.ImageItem.Companion.getPlayer().getPlayWhenReady());
    }

    @Test
    public void aShuffleVideoPlaysWithSoundAndAMuteHoldsForTheNextVideo() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            File clip = new File(folder.getRoot(), "DCIM/Camera/" + name);
            clip.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(clip)) { os.write(new byte[2000]); }
        }
        MainActivity main = mainOnTab(2);
        tap(main.getWindow().getDecorView(), "视频");
        ViewPager2 pager = ((ShuffleVideoFragment) main.getCurrentFragment().getChildFragmentManager().getFragments().get(1)).getBinding().fourth;
        assertEquals(1f, app.cleaner.media.ImageItem.Companion.getPlayer().getVolume(), 0f);
        ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(0).findViewById(R.id.input_switcher).performClick();
        pager.setCurrentItem(1);
        settle();
        assertEquals(0f, app.cleaner.media.ImageItem.Companion.getPlayer().getVolume(), 0f);
        app.cleaner.media.ImageItem.Companion.setMuted(false);
    }

    /** Taps "next group" on the end card of the shown set. */
    private static void nextGroup(ShufflePhotoFragment page) throws Exception {
        ViewPager2 pager = page.getBinding().fourth;
        pager.setCurrentItem(page.getPagerAdapter().getItemCount() - 1, false);
        settle();
        tap(pager, "换一组");
    }

    private static boolean limitShown() {
        View d = dialogRoot();
        return d != null && find(d, "非会员每天最多可随机2组，开通会员即可不限次数使用。") != null;
    }

    @Test
    public void aNonMemberGetsTwoSetsADayThenTheLimitPrompt() throws Exception {
        for (int i = 1; i <= 20; i++) PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_" + i + ".png", 2025, 1 + i % 12);
        MainActivity main = mainOnTab(2);
        ShufflePhotoFragment page = photos(main);
        assertEquals("at most 15 in a set", 16, page.getPagerAdapter().getItemCount());
        List<Object> first = new ArrayList<>(page.getTabs());

        nextGroup(page);
        assertEquals("the rest of the library", 6, page.getPagerAdapter().getItemCount());
        for (Object o : page.getTabs()) assertFalse("no photo comes twice", first.contains(o));
        assertEquals(1, PreferenceStore.prefs.getInt("_shuffle_key_daily_show_count", 0));
        assertNull(dialogRoot());

        nextGroup(page);
        assertTrue("the third set is refused", limitShown());
        assertEquals("the set stays", 6, page.getPagerAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        // a purchase re-runs the check, and a member is not limited
        PreferenceStore.prefs.edit().putBoolean("sub_expire", true).commit();
        EventBus.getDefault().post(new SubSuccessEvent());
        settle();
        assertFalse(limitShown());

        // a new day starts the count again
        PreferenceStore.prefs.edit().putBoolean("sub_expire", false)
                .putString("_shuffle_key_last_show_date", "2000-01-01").commit();
        page.checkDailyLimit();
        settle();
        assertFalse(limitShown());
        assertEquals(DateUtils2.formatToday(), PreferenceStore.prefs.getString("_shuffle_key_last_show_date", ""));
        assertEquals(0, PreferenceStore.prefs.getInt("_shuffle_key_daily_show_count", -1));
    }

    private static List<ImageItem> loadSet(boolean photos, int[] emptied) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                ShuffleSetLoaderKt.loadShuffleSet(photos, () -> { emptied[0]++; return null; }, cont));
    }

    @Test
    public void aSetRepeatsUntilSeenAndEveryPhotoComesOnceBeforeTheLibraryIsUsedUp() throws Exception {
        for (int i = 1; i <= 17; i++) PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_" + i + ".png", 2025, 1 + i % 12);
        scan();
        int[] emptied = {0};
        List<ImageItem> first = loadSet(true, emptied);
        assertEquals(15, first.size());
        assertEquals("the shown set comes back until its end is reached", first, loadSet(true, emptied));
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "shuffle_image_set_current").delete();
        List<ImageItem> second = loadSet(true, emptied);
        assertEquals(2, second.size());
        HashSet<Long> ids = new HashSet<>();
        for (ImageItem i : first) ids.add(i.getId());
        for (ImageItem i : second) assertTrue(ids.add(i.getId()));
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "shuffle_image_set_current").delete();
        assertTrue(loadSet(true, emptied).isEmpty());
        assertEquals("the used-up library is reported", 1, emptied[0]);
        assertEquals(0, loadSet(false, emptied).size());
        assertEquals("no videos, nothing used: not reported", 1, emptied[0]);
    }
}
