package com.torreno.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.gallery2.MediaRepository;
import com.torreno.cleaner.main.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import media.ImageItem;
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
import org.robolectric.shadows.ShadowActivity;

/** The main shell and its media-permission prompt, the media library scan. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaLibraryTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void library() throws Exception {
        PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_1.png", 2025, 3);
        PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_2.png", 2025, 3);
        PhoneMedia.photo(folder.getRoot(), "DCIM/Camera", "IMG_3.png", 2026, 7);
        PhoneMedia.photo(folder.getRoot(), "Pictures/Screenshots", "Screenshot_1.png", 2026, 7);
        PhoneMedia.photo(folder.getRoot(), "Pictures/Screenshots", "notes.png", 2026, 7);
        File clip = new File(folder.getRoot(), "Movies/clip.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(clip)) { os.write(new byte[1000]); }
        PhoneMedia.standIn(folder.getRoot());
    }

    @Test
    public void theShellAsksOnceLoadsTheLibraryWhenAllowedAndGoesToTheBackground() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getPermissionPopup());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_IMAGES));

        PhoneMedia.grant();
        PhoneMedia.ScanWatch scan = PhoneMedia.watchScan();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        PhoneMedia.awaitScan(scan, 200, "the scan ended");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getPermissionPopup());
        assertEquals("5", ((TextView) main.findViewById(R.id.photo_count)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.video_count)).getText().toString());
        // the screenshots card lays its preview slots side by side
        View one = main.findViewById(R.id.screen_view).findViewById(R.id.image_one);
        assertTrue(one.getWidth() > 0 && main.findViewById(R.id.screen_view).findViewById(R.id.image_two).getLeft() >= one.getRight());

        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("asked once only", again.getPermissionPopup());
    }

    @Test
    public void denyingLeavesThePermissionTipAndAnEmptyLibrary() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.permission_tip).getVisibility());
        PhoneMedia.scan();
        assertTrue(MediaRepository.allImages.isEmpty());
    }

    @Test
    public void theScanGroupsByMonthAndFindsScreenshotsByName() throws Exception {
        PhoneMedia.grant();
        PhoneMedia.scan();
        assertEquals(5, MediaRepository.images.size());
        assertEquals(1, MediaRepository.videos.size());
        assertEquals(2, MediaRepository.itemsByDate.get(2025).get(3).size());
        assertEquals(3, MediaRepository.itemsByDate.get(2026).get(7).size());
        assertNull(MediaRepository.itemsByDate.get(2025).get(7));
        assertEquals(1, MediaRepository.screenshots.size());
        assertEquals("Screenshot_1.png", MediaRepository.screenshots.get(0).getDisplayName());
        long total = 0;
        for (ImageItem item : MediaRepository.allImages) total += item.getSize();
        assertEquals(total, MediaRepository.totalSize);
    }

    @Test
    public void deletionsLeaveTheLibraryAndAddUpInTheTotals() throws Exception {
        PhoneMedia.grant();
        PhoneMedia.scan();
        ImageItem first = MediaRepository.images.get(0);
        MediaRepository.recordDeletion((Activity) null, Arrays.asList(first));
        MediaRepository.recordDeletion((Activity) null, Arrays.asList(MediaRepository.images.get(0)));
        assertEquals(3, MediaRepository.images.size());
        assertFalse(MediaRepository.allImages.contains(first));
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("cleaner_settings", 0);
        assertEquals(2L, prefs.getLong("delete_count", 0));
        assertTrue(prefs.getLong("delete_size", 0) >= first.getSize());
        assertEquals(MediaRepository.allImages.stream().mapToLong(ImageItem::getSize).sum(), MediaRepository.totalSize);
    }
}
