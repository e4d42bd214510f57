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
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.callbacks.SimilarRepository;
import app.cleaner.media.SimilarGroupItem;
import app.gallery2.MediaRepository;
import app.gallery2.RatingHelper;
import app.imageload.SimilarityLevel;
import app.prefs.PrefsStore;
import app.recycler.models.BindableModel;
import cleaner.events.YearReviewEvent;
import com.torreno.cleaner.year.YearReviewActivity;
import com.torreno.cleaner.common.SimilarHomeView;
import com.torreno.cleaner.common.sub.IAPActivity;
import com.torreno.cleaner.db.AppDatabase;
import com.torreno.cleaner.image.DeleteFinishActivity;
import com.torreno.cleaner.image.SimilarActivity;
import com.torreno.cleaner.image.SimilarKeptActivity;
import com.torreno.cleaner.main.CleanSummaryView;
import com.torreno.cleaner.main.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import prefs.PreferenceStore;

/**
 * The home dashboard, similar and duplicate photos, kept groups, deletion
 * finished, the rating prompt, the daily delete cap; with photos drawn by the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarPhotosTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /** One picture (a gradient and some discs, placed relative to the size) for a seed. */
    private static Bitmap scene(int seed, int w, int h, int veil) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Random r = new Random(seed);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new LinearGradient(0, 0, w, h, 0xFF000000 | r.nextInt(), 0xFF000000 | r.nextInt(), Shader.TileMode.CLAMP));
        c.drawRect(0, 0, w, h, p);
        p.setShader(null);
        for (int i = 0; i < 7; i++) {
            p.setColor(0xFF000000 | r.nextInt());
            c.drawCircle(r.nextFloat() * w, r.nextFloat() * h, (0.08f + r.nextFloat() * 0.2f) * Math.min(w, h), p);
        }
        if (veil > 0) c.drawColor(veil << 24 | 0xFFFFFF); // a slight brightening
        return b;
    }

    private File photo(String path, Bitmap b, int day) throws Exception {
        return photo(path, b, day, 90);
    }

    private File photo(String path, Bitmap b, int day, int quality) throws Exception {
        File f = new File(folder.getRoot(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, quality, os); }
        Calendar c = Calendar.getInstance();
        c.set(2026, 9, day, 12, 0, 0);
        f.setLastModified(c.getTimeInMillis() / 1000 * 1000);
        return f;
    }

    private File a1, a2, a3, b1, b2, dup1, dup2, other1, other2;

    /** Two sets of near-identical photos, two exact copies and two unrelated photos. */
    private void library() throws Exception {
        a1 = photo("DCIM/Camera/IMG_A1.jpg", scene(1, 320, 240, 0), 3);
        a2 = photo("DCIM/Camera/IMG_A2.jpg", scene(1, 240, 180, 0), 3);
        a3 = photo("DCIM/Camera/IMG_A3.jpg", scene(1, 320, 240, 12), 3);
        b1 = photo("DCIM/Camera/IMG_B1.jpg", scene(2, 300, 400, 0), 5);
        b2 = photo("DCIM/Camera/IMG_B2.jpg", scene(2, 225, 300, 0), 5, 70);
        dup1 = photo("Download/C.jpg", scene(3, 200, 200, 0), 7);
        dup2 = new File(folder.getRoot(), "Download/C_copy.jpg");
        Files.copy(dup1.toPath(), dup2.toPath());
        dup2.setLastModified(dup1.lastModified());
        other1 = photo("Download/other1.jpg", scene(4, 320, 240, 0), 9);
        other2 = photo("Download/other2.jpg", scene(5, 320, 240, 0), 11);
    }

    @Before
    public void setUp() {
        PhoneMedia.serve(folder.getRoot());
        // the features and groups of an earlier test's library are not this one's
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
        SimilarRepository.groups.clear();
        SimilarRepository.cachedGroups.clear();
        SimilarRepository.pendingGroups.clear();
        SimilarRepository.groupLevels.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loadLibrary() throws Exception {
        PhoneMedia.ScanWatch scan = PhoneMedia.watchScan();
        MediaRepository.load(RuntimeEnvironment.getApplication());
        PhoneMedia.awaitScan(scan, 300, "the library scan ended");
    }

    /** The home tab after the library load and the similar scan it starts. */
    private MainActivity home() throws Exception {
        loadLibrary();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CleanSummaryView summary = main.findViewById(R.id.summary_view);
        for (int i = 0; i < 500 && !summary.getRefreshed(); i++) { idle(); Thread.sleep(20); }
        assertTrue("the similar scan ended", summary.getRefreshed());
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static List<SimilarGroupItem> groupRows(SimilarActivity a) {
        List<SimilarGroupItem> rows = new ArrayList<>();
        for (BindableModel m : a.getAdapter().getModels()) if (m instanceof SimilarGroupItem) rows.add((SimilarGroupItem) m);
        return rows;
    }

    private static Set<String> names(List<ImageItem> items) {
        Set<String> s = new HashSet<>();
        for (ImageItem i : items) s.add(new File(i.getPath()).getName());
        return s;
    }

    private static Set<String> names(String... n) {
        return new HashSet<>(Arrays.asList(n));
    }

    /** Taps a home card and starts the activity it asked for. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        layout(a);
        return a;
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceStore.prefs;
    }

    /** Waits for the delete coroutine (media store on the IO dispatcher) to hand back its result. */
    private static Intent awaitFinishScreen() throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = nextStarted();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void homeShowsTheTotalsAndOnceTheScanEndsTheSimilarAndDuplicateCounts() throws Exception {
        library();
        MainActivity main = home();
        assertEquals("9", text(main, R.id.photo_count));
        SimilarHomeView similar = main.findViewById(R.id.similar_view);
        SimilarHomeView duplicate = main.findViewById(R.id.duplicate_view);
        assertEquals("5", similar.getBinding().countView.getText().toString());
        assertEquals(names("IMG_A1.jpg", "IMG_A2.jpg", "IMG_A3.jpg", "IMG_B1.jpg", "IMG_B2.jpg"), names(similar.getImages()));
        assertEquals("2", duplicate.getBinding().countView.getText().toString());

        main.findViewById(R.id.similar_view).performClick();
        assertEquals(4, nextStarted().getIntExtra("type", 0));
        main.findViewById(R.id.duplicate_view).performClick();
        assertEquals(5, nextStarted().getIntExtra("type", 0));
        main.findViewById(R.id.large_video_view).performClick();
        assertEquals(GroupGridActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the year-review button shows on the config's event and opens the year review
        assertEquals(View.GONE, main.findViewById(R.id.year_review).getVisibility());
        EventBus.getDefault().post(new YearReviewEvent(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.year_review).getVisibility());
        main.findViewById(R.id.b3_btn).performClick();
        assertEquals(YearReviewActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the button can be dragged: 40 pixels down moves it 40 down
        View btn = main.findViewById(R.id.b3_btn);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) main.findViewById(R.id.year_review).getLayoutParams();
        int top = lp.topMargin;
        btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        btn.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 50, 0));
        btn.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 50, 0));
        assertEquals(top + 40, lp.topMargin);
    }

    @Test
    public void similarSetsAutoSelectDeleteAndTheFinishScreenWithCountAndSize() throws Exception {
        library();
        MainActivity main = home();
        PreferenceStore.putBoolean("comment_dialog_show", true); // the rating prompt is tested below
        SimilarActivity similar = open(main, R.id.similar_view, SimilarActivity.class);
        List<SimilarGroupItem> rows = groupRows(similar);
        assertEquals(2, rows.size());
        Set<Set<String>> sets = new HashSet<>();
        for (SimilarGroupItem row : rows) sets.add(names(row.getImageItems()));
        assertEquals(new HashSet<>(Arrays.asList(names("IMG_A1.jpg", "IMG_A2.jpg", "IMG_A3.jpg"), names("IMG_B1.jpg", "IMG_B2.jpg"))), sets);

        similar.findViewById(R.id.auto_select).performClick();
        similar.findViewById(R.id.auto_select10).performClick();
        assertEquals(3, similar.getSelectedItems().size());
        long size = 0;
        for (ImageItem i : similar.getSelectedItems()) size += i.getSize();
        similar.findViewById(R.id.delete).performClick();
        idle();
        Dialog confirm = dialog();
        assertNotNull("the confirm dialog", confirm);
        tap(confirm, R.id.dialog_positive);
        Intent finish = awaitFinishScreen();
        assertNotNull("the finish screen", finish);
        assertEquals(DeleteFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(3, finish.getIntExtra("photoNum", 0));
        assertEquals(size, finish.getLongExtra("photoSize", 0));

        int left = (a1.exists() ? 1 : 0) + (a2.exists() ? 1 : 0) + (a3.exists() ? 1 : 0);
        assertEquals("one photo of set A stays", 1, left);
        assertEquals("one photo of set B stays", 1, (b1.exists() ? 1 : 0) + (b2.exists() ? 1 : 0));
        assertTrue(other1.exists() && other2.exists() && dup1.exists() && dup2.exists());
        assertEquals(3L, prefs().getLong("delete_count", 0));
        assertEquals(size, prefs().getLong("delete_size", 0));
        assertEquals("counted against the daily cap", 3, prefs().getInt("_delete_key_daily_show_count", 0));
        assertEquals(similar.getString(R.string.empty_result), ((TextView) similar.findViewById(R.id.recyclerview)
                .findViewById(R.id.text)).getText().toString());

        DeleteFinishActivity done = Robolectric.buildActivity(DeleteFinishActivity.class, finish).setup().get();
        assertEquals(String.format(done.getString(R.string.deleted_finish_format_text), "3",
                app.util5.AppUtil.formatFileSize(size)), text(done, R.id.summary_text));
        done.findViewById(R.id.action_text).performClick();
        assertTrue(done.isFinishing());
        // its title bar names the deleted kind and its Back closes it
        done = Robolectric.buildActivity(DeleteFinishActivity.class, finish).setup().get();
        com.hjq.bar.TitleBar bar = done.findViewById(R.id.title_bar);
        assertEquals("相似照片", bar.getTitleView().getText().toString());
        bar.getLeftView().performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void duplicatesShowTheExactCopiesWithAllButTheFirstSelected() throws Exception {
        library();
        MainActivity main = home();
        SimilarActivity dups = open(main, R.id.duplicate_view, SimilarActivity.class);
        List<SimilarGroupItem> rows = groupRows(dups);
        assertEquals(1, rows.size());
        assertEquals(names("C.jpg", "C_copy.jpg"), names(rows.get(0).getImageItems()));
        assertFalse(rows.get(0).getImageItems().get(0).isSelected());
        assertTrue(rows.get(0).getImageItems().get(1).isSelected());
        assertEquals(View.GONE, dups.findViewById(R.id.similarity_filter).getVisibility());
        assertEquals(dups.getString(R.string.duplicate_photos), text(dups, R.id.title));
    }

    @Test
    public void backWithASelectionAndTheDialogsDeleteButtonAsksToDelete() throws Exception {
        library();
        SimilarActivity similar = open(home(), R.id.similar_view, SimilarActivity.class);
        similar.findViewById(R.id.auto_select).performClick();
        similar.findViewById(R.id.auto_select10).performClick();
        similar.getOnBackPressedDispatcher().onBackPressed();
        tap(dialog(), R.id.similar_action_button);
        assertFalse(similar.isFinishing());
        assertEquals(similar.getString(R.string.delete_title),
                ((TextView) dialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void aKeptGroupIsListedOnTheKeptScreenAndRestored() throws Exception {
        library();
        MainActivity main = home();
        SimilarActivity similar = open(main, R.id.similar_view, SimilarActivity.class);
        RecyclerView list = similar.findViewById(R.id.recyclerview);
        SimilarGroupItem first = groupRows(similar).get(0);
        List<ImageItem> kept = new ArrayList<>(first.getImageItems());
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            View v = list.getChildAt(i).findViewById(R.id.pathName);
            if (v != null) row = v;
        }
        assertNotNull("a group row is shown", row);
        row.performClick(); // keep the whole group
        idle();
        assertEquals(1, groupRows(similar).size());
        for (ImageItem i : kept) assertEquals("2", PrefsStore.INSTANCE.getStatus(i));

        similar.findViewById(R.id.help).performClick();
        Intent intent = nextStarted();
        assertEquals(SimilarKeptActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SimilarKeptActivity> c = Robolectric.buildActivity(SimilarKeptActivity.class, intent).setup();
        SimilarKeptActivity keptScreen = c.get();
        idle();
        layout(keptScreen);
        assertEquals(kept.size(), keptScreen.getKeptItems().size());
        RecyclerView keptList = keptScreen.findViewById(R.id.recyclerview);
        View restore = null;
        for (int i = 0; i < keptList.getChildCount() && restore == null; i++) {
            restore = keptList.getChildAt(i).findViewById(R.id.action_text);
        }
        assertNotNull("the kept group is listed", restore);
        restore.performClick();
        idle();
        for (ImageItem i : kept) assertEquals("-1", PrefsStore.INSTANCE.getStatus(i));
        assertEquals(View.VISIBLE, keptScreen.findViewById(R.id.restore_notice).getVisibility());
        assertTrue(keptScreen.getKeptItems().isEmpty());
        assertEquals(keptScreen.getString(R.string.similar_no_kept_group),
                ((TextView) keptList.findViewById(R.id.text)).getText().toString());
        keptScreen.findViewById(R.id.back_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(keptScreen).getResultCode());
    }

    @Test
    public void theLevelFilterShowsOnlyGroupsAtLeastAsSimilarAsChosen() throws Exception {
        library();
        MainActivity main = home();
        // the scan's groups, each given a level as the scan records them
        List<List<ImageItem>> groups = new ArrayList<>(SimilarRepository.groups);
        assertEquals(2, groups.size());
        SimilarRepository.groupLevels.put(groups.get(0).get(0).getId(), SimilarityLevel.HIGH);
        SimilarRepository.groupLevels.put(groups.get(1).get(0).getId(), SimilarityLevel.LOW);
        PreferenceStore.putInt(SimilarityLevel.MEDIUM.getValue(), "similarity_level");
        SimilarActivity similar = open(main, R.id.similar_view, SimilarActivity.class);
        assertEquals(1, groupRows(similar).size());
        assertEquals(groups.get(0).get(0).getId(), groupRows(similar).get(0).getImageItems().get(0).getId());

        similar.findViewById(R.id.similarity_low).performClick();
        assertEquals(2, groupRows(similar).size());
        assertEquals(SimilarityLevel.LOW.getValue(), prefs().getInt("similarity_level", -1));
        similar.findViewById(R.id.similarity_high).performClick();
        assertEquals(1, groupRows(similar).size());
        // the home card counts the groups at the chosen level
        assertEquals(groups.get(0).size(), SimilarRepository.INSTANCE.getVisibleGroups().get(0).size());
        assertEquals(1, SimilarRepository.INSTANCE.getVisibleGroups().size());
    }

    @Test
    public void theDailyCapRefusesTheThirtyFirstDeleteOfANonMember() throws Exception {
        library();
        MainActivity main = home();
        PreferenceStore.putString("_delete_key_last_show_date", RatingHelper.INSTANCE.getTodayDate());
        PreferenceStore.putInt(28, "_delete_key_daily_show_count");
        SimilarActivity similar = open(main, R.id.similar_view, SimilarActivity.class);
        similar.findViewById(R.id.auto_select).performClick();
        similar.findViewById(R.id.auto_select10).performClick(); // 3 photos: 31 today
        similar.findViewById(R.id.delete).performClick();
        idle();
        Dialog limit = dialog();
        assertNotNull("the limit dialog", limit);
        assertEquals(similar.getString(R.string.frame_limit_delete),
                ((TextView) limit.findViewById(R.id.dialog_message)).getText().toString());
        tap(limit, R.id.dialog_positive);
        assertEquals(IAPActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue("nothing deleted", a1.exists() && a2.exists() && a3.exists() && b1.exists() && b2.exists());

        // two are still allowed today
        similar.findViewById(R.id.auto_select).performClick();
        similar.findViewById(R.id.auto_select_panel).performClick(); // deselect all
        assertEquals(0, similar.getSelectedItems().size());
        List<SimilarGroupItem> rows = groupRows(similar);
        SimilarGroupItem b = names(rows.get(0).getImageItems()).size() == 2 ? rows.get(0) : rows.get(1);
        b.getImageItems().get(1).setSelected(true);
        similar.findViewById(R.id.delete).performClick();
        idle();
        assertEquals(similar.getString(R.string.delete_title),
                ((TextView) dialog().findViewById(R.id.dialog_title)).getText().toString());

        // a new day starts the count again; a member has no cap
        PreferenceStore.putString("_delete_key_last_show_date", "20000101");
        PreferenceStore.putInt(30, "_delete_key_daily_show_count");
        similar.checkAndDelete();
        assertEquals(0, prefs().getInt("_delete_key_daily_show_count", -1));
        PreferenceStore.putInt(30, "_delete_key_daily_show_count");
        PreferenceStore.putBoolean("sub_expire", true);
        similar.checkAndDelete();
        idle();
        assertEquals(similar.getString(R.string.delete_title),
                ((TextView) dialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void theRatingPromptShowsAfterThreeDeletionsAtMostTwiceADayAndNeverOnceRated() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        prefs().edit().putLong("delete_count", 3L).commit();
        RatingHelper.INSTANCE.showRatingPrompt(main);
        assertNotNull(dialog());
        dialog().dismiss();
        RatingHelper.INSTANCE.showRatingPrompt(main);
        assertNotNull(dialog());
        dialog().dismiss();
        RatingHelper.INSTANCE.showRatingPrompt(main);
        assertNull("twice a day", dialog());

        PreferenceStore.putString("key_last_show_date", "20000101");
        RatingHelper.INSTANCE.showRatingPrompt(main);
        Dialog rate = dialog();
        assertNotNull("a new day", rate);
        tap(rate, R.id.dialog_positive);
        assertTrue(prefs().getBoolean("comment_dialog_show", false));
        PreferenceStore.putString("key_last_show_date", "20000101");
        RatingHelper.INSTANCE.showRatingPrompt(main);
        assertNull("never once rated", dialog());
    }

    @Test
    public void aLibraryWithoutSimilarPhotosShowsTheEmptyText() throws Exception {
        photo("Download/other1.jpg", scene(4, 320, 240, 0), 9);
        photo("Download/other2.jpg", scene(5, 320, 240, 0), 11);
        photo("Download/other3.jpg", scene(6, 300, 400, 0), 12);
        MainActivity main = home();
        SimilarHomeView similar = main.findViewById(R.id.similar_view);
        assertEquals("0", similar.getBinding().countView.getText().toString());
        SimilarActivity screen = open(main, R.id.similar_view, SimilarActivity.class);
        assertTrue(groupRows(screen).isEmpty());
        assertEquals(screen.getString(R.string.empty_result),
                ((TextView) screen.findViewById(R.id.recyclerview).findViewById(R.id.text)).getText().toString());
    }
}
