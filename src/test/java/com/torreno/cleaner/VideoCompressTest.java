package com.torreno.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cleaner.media.CompressVideoItem;
import app.gallery2.MediaRepository;
import app.iap.DateUtils2;
import app.util5.AppUtil;
import app.video.BitrateCalculator;
import cleaner.events.ImageItemEvent;
import com.torreno.cleaner.compressvideo.VideoCompressActivity;
import com.torreno.cleaner.main.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The list of videos to compress, compressing one video, the daily limit and the size estimate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoCompressTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final List<ImageItem> arrived = new ArrayList<>();

    @Subscribe
    public void onNewVideo(ImageItemEvent event) {
        arrived.add(event.getImageItem());
    }

    @Before
    public void phone() {
        PhoneMedia.serve(folder.getRoot());
        EventBus.getDefault().register(this);
    }

    @After
    public void done() {
        EventBus.getDefault().unregister(this);
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cleaner_settings", 0);
    }

    /** A file of the given size in DCIM/Camera that the media store lists as a video. */
    private File bytes(String name, int size) throws Exception {
        File f = new File(folder.getRoot(), "DCIM/Camera/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) { os.write(new byte[size]); }
        return f;
    }

    /** A real three-second 320x240 clip at about 4 Mbit/s with its index first, as a phone writes it (needs ffmpeg). */
    private File clip(String name) throws Exception {
        File f = new File(folder.getRoot(), "DCIM/Camera/" + name);
        f.getParentFile().mkdirs();
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc2=duration=3:size=320x240:rate=25", "-pix_fmt", "yuv420p", "-c:v", "libx264",
                "-b:v", "4M", "-movflags", "+faststart", "-y", f.getPath()).inheritIO().start();
        assertEquals("ffmpeg made the clip", 0, p.waitFor());
        return f;
    }

    private void scan() throws Exception {
        PhoneMedia.ScanWatch scan = PhoneMedia.watchScan();
        MediaRepository.load(RuntimeEnvironment.getApplication());
        until(scan::done, 10_000);
    }

    /** Runs the main looper until the condition holds. */
    private void until(BooleanSupplier condition, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void tap(View v) {
        // taps closer than half a second apart count once (setSafeClickListener)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static ImageItem video(int height, long durationMs, long size) {
        ImageItem item = new ImageItem();
        item.setVideo(true);
        item.setHeight(height);
        item.setDuration(durationMs);
        item.setSize(size);
        return item;
    }

    private static List<Long> listedSizes(RecyclerView list) {
        List<Long> sizes = new ArrayList<>();
        for (Object o : ((app.recycler.models.ItemAdapter) list.getAdapter()).getItems()) {
            sizes.add(((CompressVideoItem) o).getImageItem().getSize());
        }
        return sizes;
    }

    @Test
    public void theCompressTabListsVideosWithTheirSavingSortsThemAndOpensOne() throws Exception {
        bytes("a.mp4", 300_000);
        bytes("b.mp4", 900_000);
        scan();
        // the lengths the phone's media store would give (ffprobe reads nothing from these bytes)
        for (ImageItem v : MediaRepository.videos) v.setDuration(4_000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(withText(main.getWindow().getDecorView(), "压缩"));
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        assertNotNull(withText(root, "共 2 个视频，" + AppUtil.formatFileSize(1_200_000)));
        long saving = 0;
        for (ImageItem v : MediaRepository.videos) saving += v.getSize() - BitrateCalculator.INSTANCE.estimateOutputSize(v, 0);
        assertEquals(AppUtil.formatFileSize(saving), ((TextView) root.findViewById(R.id.saved_size)).getText().toString());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        assertEquals("newest first by default", 2, list.getAdapter().getItemCount());

        // the sort menu: by size, largest first, remembered
        tap(root.findViewById(R.id.sort_icon));
        tap(root.findViewById(R.id.b0_item_size));
        assertEquals(3, prefs().getInt("sort_typevideo", 1));
        assertEquals("the menu closes", View.GONE, root.findViewById(R.id.sort_menu).getVisibility());
        assertEquals(List.of(900_000L, 300_000L), listedSizes(list));

        // a compressible video opens the compression screen with that video
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCompressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(900_000L, VideoCompressActivity.pendingVideoItem.getSize());
    }

    @Test
    public void compressingAtLowQualitySavesASmallerCopyAndTheOriginalCanBeDeleted() throws Exception {
        File original = clip("clip.mp4");
        scan();
        VideoCompressActivity.pendingVideoItem = MediaRepository.videos.get(0);
        VideoCompressActivity screen = Robolectric.buildActivity(VideoCompressActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals(AppUtil.formatFileSize(BitrateCalculator.INSTANCE.estimateOutputSize(screen.videoItem, 0)),
                screen.binding.estimatedSize.getText().toString());

        tap(withText(root, "低画质"));
        tap(screen.binding.compress);
        until(() -> screen.binding.completeBottomLayout.getVisibility() == View.VISIBLE, 60_000);

        File[] saved = new File(folder.getRoot(), "Movies/CompressedVideos").listFiles();
        assertEquals(1, saved.length);
        assertTrue("smaller", saved[0].length() < original.length());
        assertEquals(AppUtil.formatFileSize(original.length()), screen.binding.originalSize.getText().toString());
        assertEquals(AppUtil.formatFileSize(saved[0].length()), screen.binding.compressedSize.getText().toString());
        assertEquals("-" + (original.length() - saved[0].length()) * 100 / original.length() + "%",
                screen.binding.sizeDiff.getText().toString());
        assertEquals(1, prefs().getInt("_compress_key_daily_show_count", 0));
        assertEquals(1, arrived.size());
        assertEquals("CompressedVideos", arrived.get(0).getBucketName());

        // delete the original, with all-files access granted on this phone
        ShadowEnvironment.addExternalDir(folder.getRoot().getPath());
        tap(withText(root, "删除原视频"));
        until(screen::isFinishing, 5_000);
        assertFalse(original.exists());
        assertTrue(saved[0].exists());
    }

    @Test
    public void aNonMemberGetsTwoCompressionsADayThenTheLimitPrompt() throws Exception {
        bytes("broken.mp4", 50_000);
        scan();
        String today = DateUtils2.formatToday();
        prefs().edit().putString("_compress_key_last_show_date", today).putInt("_compress_key_daily_show_count", 2).commit();
        VideoCompressActivity.pendingVideoItem = MediaRepository.videos.get(0);
        VideoCompressActivity screen = Robolectric.buildActivity(VideoCompressActivity.class).setup().get();
        tap(screen.binding.compress);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertNotNull(limit);
        assertTrue(limit.isShowing());
        assertNotNull(withText(limit.getWindow().getDecorView(), screen.getString(R.string.frame_limit_compress)));
        assertEquals("not counted", 2, prefs().getInt("_compress_key_daily_show_count", 0));
        assertEquals(View.VISIBLE, screen.binding.compressLayout.getVisibility());
        limit.dismiss();

        // a new day starts from zero
        prefs().edit().putString("_compress_key_last_show_date", "2000-01-01").putInt("_compress_key_daily_show_count", 5).commit();
        tap(screen.binding.compress);
        assertEquals(1, prefs().getInt("_compress_key_daily_show_count", 0));
        assertEquals(today, prefs().getString("_compress_key_last_show_date", ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        until(() -> screen.binding.compressLayout.getVisibility() == View.VISIBLE, 10_000);
    }

    @Test
    public void aMemberIsNotLimited() throws Exception {
        bytes("broken.mp4", 50_000);
        scan();
        prefs().edit().putBoolean("sub_expire", true).putString("_compress_key_last_show_date", DateUtils2.formatToday())
                .putInt("_compress_key_daily_show_count", 2).commit();
        VideoCompressActivity.pendingVideoItem = MediaRepository.videos.get(0);
        VideoCompressActivity screen = Robolectric.buildActivity(VideoCompressActivity.class).setup().get();
        tap(screen.binding.compress);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, prefs().getInt("_compress_key_daily_show_count", 0));
        // these bytes are no video: the run ends in the failure state, ready to start again
        until(() -> screen.binding.compressLayout.getVisibility() == View.VISIBLE, 10_000);
    }

    @Test
    public void aFailedRunLeavesTheTitleBarWorking() throws Exception {
        bytes("broken.mp4", 50_000);
        scan();
        VideoCompressActivity.pendingVideoItem = MediaRepository.videos.get(0);
        VideoCompressActivity screen = Robolectric.buildActivity(VideoCompressActivity.class).setup().get();
        tap(screen.binding.compress);
        until(() -> screen.binding.compressLayout.getVisibility() == View.VISIBLE, 10_000);
        assertTrue("the title bar closes the screen again", screen.binding.qualityMenu.isEnabled());
    }

    @Test
    public void theEstimateFollowsResolutionQualityAndTheSourceBitrate() {
        // 720p, 10 s, 10,240,000 bytes: 8000 kbps; low is 1500 + 128 kbps
        ImageItem hd = video(720, 10_000, 10_240_000);
        assertEquals(8000L, BitrateCalculator.INSTANCE.videoBitrate(hd));
        assertEquals(10_000L * 1628 * 1024 / 8000, BitrateCalculator.INSTANCE.estimateOutputSize(hd, 0));
        assertEquals(10_000L * 2128 * 1024 / 8000, BitrateCalculator.INSTANCE.estimateOutputSize(hd, 1));
        assertEquals(10_000L * 2628 * 1024 / 8000, BitrateCalculator.INSTANCE.estimateOutputSize(hd, 2));
        assertEquals(1628, BitrateCalculator.INSTANCE.selectTargetBitrate(hd, 0, null));
        // 1080p and SD tiers
        assertEquals(4128, BitrateCalculator.INSTANCE.selectTargetBitrate(video(1080, 10_000, 10_240_000), 2, null));
        assertEquals(1128, BitrateCalculator.INSTANCE.selectTargetBitrate(video(480, 10_000, 10_240_000), 0, null));

        // a source below the target: a share of its own rate (0.7 low, 0.85 medium for the estimate, 0.8 for the encoder)
        ImageItem thin = video(720, 10_000, 1_024_000);
        assertEquals(10_000L * 560 * 1024 / 8000, BitrateCalculator.INSTANCE.estimateOutputSize(thin, 0));
        assertEquals(10_000L * 680 * 1024 / 8000, BitrateCalculator.INSTANCE.estimateOutputSize(thin, 1));
        assertEquals(640, BitrateCalculator.INSTANCE.selectTargetBitrate(thin, 1, null));
        assertEquals("the passed source rate wins", 1200, BitrateCalculator.INSTANCE.selectTargetBitrate(thin, 1, 1500L));

        // no length known: nothing to estimate from
        assertEquals(0L, BitrateCalculator.INSTANCE.estimateOutputSize(video(720, 0, 1_000_000), 0));
        assertFalse("the app's own output is not offered again",
                withBucket(video(720, 10_000, 10_240_000), "CompressedVideos").getCompressible());
    }

    private static ImageItem withBucket(ImageItem item, String bucket) {
        item.setBucketName(bucket);
        return item;
    }
}
