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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.cleaner.media.VideoItem;
import app.gallery2.MediaRepository;
import app.prefs.PrefsStore;
import com.torreno.cleaner.image.DeleteFinishActivity;
import com.torreno.cleaner.image.SimilarActivity;
import com.torreno.cleaner.imageview.ImageFullPreviewActivity;
import com.torreno.cleaner.imageview.SimilarImageSelectActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import media.ImageItem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import prefs.PreferenceStore;
import viewer.Logger2;

/**
 * The grid of large videos, short videos and screenshots (GroupGridActivity), the full preview
 * grid of a group (ImageFullPreviewActivity), choosing what to delete inside a similar group
 * (SimilarImageSelectActivity). The media are screenshots written by the test (no ffmpeg needed).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupGridTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /** A screenshot of side x side pixels (so sizes differ), modified on the given day of 2026-07. */
    private void screenshot(String name, int side, int day) throws Exception {
        File f = new File(folder.getRoot(), "Pictures/Screenshots/" + name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < side; i++) b.setPixel(i, (i * 7) % side, 0xFF000000 | (i * 997 * name.hashCode()));
        try (FileOutputStream os = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, os); }
        f.setLastModified(java.time.LocalDate.of(2026, 7, day).atStartOfDay(java.time.ZoneId.systemDefault())
                .toInstant().toEpochMilli());
    }

    @Before
    public void library() throws Exception {
        // the grid is reached after the consent, which starts the SDKs
        PreferenceStore.putBoolean("cleaner_privacy", true);
        ((App) RuntimeEnvironment.getApplication()).initThirdPartySdks();
        screenshot("Screenshot_a.png", 40, 1);
        screenshot("Screenshot_b.png", 10, 2);
        screenshot("Screenshot_c.png", 30, 3);
        screenshot("Screenshot_d.png", 20, 4);
        PhoneMedia.serve(folder.getRoot());
        PhoneMedia.scan();
        assertEquals(4, MediaRepository.screenshots.size());
    }

    /** Runs the main looper (with real time for background work) until the condition holds. */
    private void until(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View cell(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View v, int action, View on) {
        int[] at = new int[2];
        on.getLocationInWindow(at);
        int[] base = new int[2];
        v.getLocationInWindow(base);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0] - base[0] + on.getWidth() / 2f,
                at[1] - base[1] + on.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags from the long-pressed cell to the cell at position to, as a finger does. */
    private static void dragTo(RecyclerView rv, int to) {
        View target = cell(rv, to);
        touch(rv, MotionEvent.ACTION_MOVE, target);
        touch(rv, MotionEvent.ACTION_MOVE, target);
        touch(rv, MotionEvent.ACTION_UP, target);
    }

    private GroupGridActivity openScreenshots() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Logger2.openImageGroup(host, "截图", MediaRepository.screenshots, 3);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupGridActivity grid = Robolectric.buildActivity(GroupGridActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private static List<String> names(GroupGridActivity grid) {
        List<String> names = new ArrayList<>();
        for (Object m : grid.getAdapter().getItems()) names.add(((VideoItem) m).getImageItem().getDisplayName());
        return names;
    }

    @Test
    public void theScreenshotCardOpensTheGridThatSortsSelectsAndDeletes() throws Exception {
        GroupGridActivity grid = openScreenshots();
        assertEquals("截图", grid.getTitle().toString());
        // newest first until the user picks another sort
        assertEquals(List.of("Screenshot_d.png", "Screenshot_c.png", "Screenshot_b.png", "Screenshot_a.png"), names(grid));

        grid.findViewById(R.id.sort).performClick();
        grid.findViewById(R.id.b0_item_name).performClick();
        assertEquals(List.of("Screenshot_b.png", "Screenshot_d.png", "Screenshot_c.png", "Screenshot_a.png"), names(grid));
        assertEquals(4, PreferenceStore.prefs.getInt("sort_type3", 1));

        RecyclerView rv = grid.findViewById(R.id.recycler_view);
        cell(rv, 0).findViewById(R.id.select).performClick();
        cell(rv, 1).findViewById(R.id.select).performClick();
        assertTrue(cell(rv, 1).findViewById(R.id.select).isSelected());
        assertTrue(text(grid, R.id.summary).startsWith("已选 2 项"));

        grid.findViewById(R.id.delete_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_positive).performClick();
        until(() -> MediaRepository.screenshots.size() == 2);

        File dir = new File(folder.getRoot(), "Pictures/Screenshots");
        assertFalse(new File(dir, "Screenshot_b.png").exists());
        assertFalse(new File(dir, "Screenshot_d.png").exists());
        assertTrue(new File(dir, "Screenshot_a.png").exists());
        assertEquals(List.of("Screenshot_c.png", "Screenshot_a.png"), names(grid));
        Intent finish = shadowOf(grid).getNextStartedActivity();
        assertEquals(DeleteFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(2, finish.getIntExtra("photoNum", 0));
        assertEquals(2L, PreferenceStore.prefs.getLong("delete_count", 0L));
    }

    @Test
    public void gridDeleteNeedsASelectionAndDragSelectCountsEachItemOnce() throws Exception {
        GroupGridActivity grid = openScreenshots();
        RecyclerView rv = grid.findViewById(R.id.recycler_view);

        // nothing selected: no dialog, nothing deleted
        grid.findViewById(R.id.delete_btn).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(4, folder.getRoot().toPath().resolve("Pictures/Screenshots").toFile().list().length);

        // item 1 tapped, then a long press on item 0 and a drag over 1 to 2
        cell(rv, 1).findViewById(R.id.select).performClick();
        cell(rv, 0).findViewById(R.id.image).performLongClick();
        dragTo(rv, 2);
        assertEquals(3, grid.getSelectedItems().size());
        assertTrue(text(grid, R.id.summary).startsWith("已选 3 项"));

        // select all, then none
        grid.findViewById(R.id.select_all).performClick();
        assertEquals(4, grid.getSelectedItems().size());
        assertEquals("取消全选", text(grid, R.id.select_all));
        grid.findViewById(R.id.select_all).performClick();
        assertEquals(0, grid.getSelectedItems().size());
        assertEquals("全选", text(grid, R.id.select_all));
    }

    @Test
    public void thePreviewGridSelectsDragSelectsSharesAndMarksForDelete() throws Exception {
        ImageFullPreviewActivity.Companion.getSharedItems().addAll(MediaRepository.screenshots);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFullPreviewActivity.class)
                .putExtra("title", "2026年7月").putExtra("year", 2026).putExtra("month", 7).putExtra("index", 2);
        ImageFullPreviewActivity preview = Robolectric.buildActivity(ImageFullPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = preview.findViewById(R.id.recycler_view);
        assertEquals("2026年7月", text(preview, R.id.preview_title));
        assertEquals("0/4", text(preview, R.id.summary_text));

        // select mode: taps select; select all twice selects all, then none
        assertTrue(preview.findViewById(R.id.select_circle).getHeight() > 0); // a user can reach it
        preview.findViewById(R.id.select_circle).performClick();
        cell(rv, 0).performClick();
        preview.findViewById(R.id.select_all_frame).performClick();
        assertEquals(4, preview.getSelectedItems().size());
        preview.findViewById(R.id.select_all_frame).performClick();
        assertEquals(0, preview.getSelectedItems().size());

        // a long press on 1 and a drag to 3 selects 1..3
        cell(rv, 1).performLongClick();
        dragTo(rv, 3);
        assertEquals(3, preview.getSelectedItems().size());

        preview.findViewById(R.id.back_button).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> shared = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, shared.size());

        preview.findViewById(R.id.delete_entry).performClick();
        assertEquals(3, PrefsStore.INSTANCE.getDeleteList().size());
        assertEquals("3", text(preview, R.id.selected_count));
        assertEquals("3/4", text(preview, R.id.summary_text));
        assertEquals(0, preview.getSelectedItems().size());

        // out of select mode a tap closes the preview
        cell(rv, 0).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void thePreviewGridKeepsItsPhotosAcrossARotation() throws Exception {
        ImageFullPreviewActivity.Companion.getSharedItems().clear();
        ImageFullPreviewActivity.Companion.getSharedItems().addAll(MediaRepository.screenshots);
        ImageFullPreviewActivity preview = Robolectric.buildActivity(ImageFullPreviewActivity.class).setup().recreate().get();
        assertEquals(4, preview.getAdapter().getItemCount());
    }

    @Test
    public void theSimilarGroupPickerKeepsItsPhotosAcrossARotation() throws Exception {
        SimilarImageSelectActivity.Companion.getPendingImages().clear();
        SimilarImageSelectActivity.Companion.getPendingImages().addAll(MediaRepository.screenshots);
        SimilarImageSelectActivity picker = Robolectric.buildActivity(SimilarImageSelectActivity.class).setup().recreate().get();
        assertEquals(4, picker.getAllImages().size());
    }

    @Test
    public void theSimilarGroupPickerDeletesTheChosenAndHandsTheChoiceBack() throws Exception {
        List<ImageItem> group = new ArrayList<>(MediaRepository.screenshots);
        SimilarImageSelectActivity.Companion.getPendingImages().addAll(group);
        SimilarImageSelectActivity picker = Robolectric.buildActivity(SimilarImageSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = picker.findViewById(R.id.view_pager);
        RecyclerView strip = picker.findViewById(R.id.recycler_view);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);

        // the strip's third photo shows in the pager; its check mark and the first one's choose them
        cell(strip, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/" + group.size(), ((com.hjq.bar.TitleBar) picker.findViewById(R.id.title_bar)).getTitleView().getText().toString());
        pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.select).performClick();
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select).performClick();
        assertEquals(2, picker.getSelectedItems().size());
        assertTrue(picker.findViewById(R.id.delete_btn).isEnabled());

        picker.findViewById(R.id.delete_btn).performClick();
        until(() -> MediaRepository.screenshots.size() == 2);
        assertFalse(new File(group.get(0).getPath()).exists());
        assertFalse(new File(group.get(2).getPath()).exists());
        assertTrue(new File(group.get(1).getPath()).exists());
        assertEquals(DeleteFinishActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, strip.getAdapter().getItemCount());

        // one more chosen, then back: the similar screen gets it
        SimilarActivity.selectedImages.clear();
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select).performClick();
        picker.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(1, SimilarActivity.selectedImages.size());
        assertEquals(group.get(3).getPath(), SimilarActivity.selectedImages.get(0).getPath());
        assertNotNull(picker);
    }
}
