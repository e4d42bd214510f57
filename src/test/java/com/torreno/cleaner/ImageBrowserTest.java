package com.torreno.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.torreno.cleaner.imageview.browser.SwipeableLayout;
import java.time.Duration;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import android.widget.TextView;
import androidx.exifinterface.media.ExifInterface;
import app.gallery2.MediaRepository;
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity;
import imagebrowser.BrowserVariant;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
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

/** The full-screen media browser: mark, hide and favourite, the info card, moving to an album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBrowserTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /** Writes a small JPEG dated to March 2025, with EXIF GPS when lat/lng are given. */
    private File photo(String dir, String name, int day, Double lat, Double lng) throws Exception {
        File f = new File(folder.getRoot(), dir + "/" + name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(name.hashCode() | 0xFF000000);
        try (FileOutputStream os = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, os); }
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_MODEL, "Pixel 8");
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, String.format("2025:03:%02d 10:20:30", day));
        if (lat != null) exif.setLatLong(lat, lng);
        exif.saveAttributes();
        Calendar c = Calendar.getInstance();
        c.set(2025, 2, day, 10, 20, 30);
        f.setLastModified(c.getTimeInMillis());
        return f;
    }

    @Before
    public void library() throws Exception {
        photo("DCIM/Camera", "IMG_1.jpg", 1, 39.9087, 116.3975);
        photo("DCIM/Camera", "IMG_2.jpg", 2, null, null);
        photo("DCIM/Camera", "IMG_3.jpg", 3, 31.2304, 121.4737);
        PhoneMedia.serve(folder.getRoot());
        PhoneMedia.ScanWatch scan = PhoneMedia.watchScan();
        MediaRepository.load(RuntimeEnvironment.getApplication());
        PhoneMedia.awaitScan(scan, 200, "the scan ended");
    }

    private ImageBrowserActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImageItem> items = new ArrayList<>(MediaRepository.itemsByDate.get(2025).get(3));
        BrowserVariant.startBrowser(from, "3/2025", items, 2025, 3, "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        idle(500);
        return browser;
    }

    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v) {
        return v.isShown();
    }

    /** The pager's page for the current item. */
    private static SwipeableLayout page(ImageBrowserActivity b) {
        RecyclerView list = (RecyclerView) b.getBinding().getPager().getChildAt(0);
        return (SwipeableLayout) list.findViewHolderForAdapterPosition(b.getBinding().getPager().getCurrentItem()).itemView;
    }

    private static String status(ImageItem item) {
        return app.prefs.PrefsStore.INSTANCE.getStatus(item);
    }

    @Test
    public void nextAndTheSwipeDownMarkTheShownPhotoForDeletion() throws Exception {
        ImageBrowserActivity b = open();
        assertEquals(3, b.getItems().size());
        assertEquals("1/3", text(b, R.id.browser_position));
        b.findViewById(R.id.browser_next).performClick();
        idle(500);
        assertEquals(1, b.getBinding().getPager().getCurrentItem());
        assertEquals("2/3", text(b, R.id.browser_position));
        ImageItem second = b.getItems().get(1);

        // the card is pulled down past the arm distance and let go: it flies to the trash
        SwipeableLayout layout = page(b);
        float d = layout.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 3f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 60 * d, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + 160 * d, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + 160 * d, 0));
        idle(1000);
        assertEquals("1", status(second));
        assertEquals("1", text(b, R.id.browser_trash_count));
        assertTrue(shown(b.findViewById(R.id.browser_trash_count)));

        // a short pull springs back and marks nothing
        b.findViewById(R.id.browser_prev).performClick();
        idle(500);
        layout = page(b);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 40 * d, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 40 * d, 0));
        idle(1000);
        assertEquals("-1", status(b.getItems().get(0)));

        // on the last photo the page after it (the sorting prompt) is laid out too
        b.findViewById(R.id.browser_next).performClick();
        idle(500);
        b.findViewById(R.id.browser_next).performClick();
        idle(500);
        assertEquals("3/3", text(b, R.id.browser_position));
    }

    @Test
    public void theLegacyModeFromTheSettingDeletesAndTakesBackFromItsMenu() throws Exception {
        prefs.PreferenceStore.INSTANCE.putInt(1, "organizer_operation_mode");
        ImageBrowserActivity b = open();
        assertTrue(shown(b.findViewById(R.id.browser_menu)));
        assertFalse(shown(b.findViewById(R.id.browser_header)));
        assertEquals("3/2025", text(b, R.id.browser_tab_title));
        ImageItem first = b.getItems().get(0);
        b.findViewById(R.id.browser_menu_hide).performClick();
        idle(300);
        assertEquals("1", status(first));
        assertEquals("1", text(b, R.id.browser_tab_selected_count));
        b.findViewById(R.id.browser_menu_restore).performClick();
        idle(300);
        assertEquals("-1", status(first));
    }

    @Test
    public void theSimilarScreenOpensItOnTheTappedPhotoWithSelectionMarks() throws Exception {
        ArrayList<ImageItem> group = new ArrayList<>(MediaRepository.itemsByDate.get(2025).get(3));
        group.get(1).setSelected(true);
        ImageBrowserActivity.getBrowseItems().clear();
        ImageBrowserActivity.getBrowseItems().addAll(group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putExtra("key", "similar").putExtra("title", "similar")
                .putExtra("extra_scenario", "similar_selection").putExtra("extra_initial_position", 1);
        ImageBrowserActivity b = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        idle(500);
        assertEquals(1, b.getBinding().getPager().getCurrentItem());
        assertEquals("2/3", text(b, R.id.browser_position));
        assertTrue(shown(page(b).findViewById(R.id.swipe_select)));
        assertFalse(shown(page(b).findViewById(R.id.swipe_delete)));
    }

    @Test
    public void hideFavouriteAndShareActOnTheShownPhoto() throws Exception {
        ImageBrowserActivity b = open();
        ImageItem first = b.getItems().get(0);
        b.findViewById(R.id.browser_toggle).performClick();
        idle(300);
        assertTrue(first.isHidden());
        assertEquals("1", status(first));
        assertEquals("\u53d6\u6d88\u9690\u85cf", text(b, R.id.browser_hide_text));
        b.findViewById(R.id.browser_toggle).performClick();
        idle(300);
        assertFalse(first.isHidden());
        assertEquals("-1", status(first));
        assertEquals("\u9690\u85cf", text(b, R.id.browser_hide_text));

        // the flag lights its own icon; the hide icon keeps its state
        b.findViewById(R.id.browser_action_hide).performClick();
        idle(300);
        assertEquals(R.drawable.icon_hide_image_open, shadowOf(((ImageView) b.findViewById(R.id.browser_flag_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_hide_image, shadowOf(((ImageView) b.findViewById(R.id.browser_hide_icon)).getDrawable()).getCreatedFromResId());

        b.findViewById(R.id.browser_action_favorite).performClick();
        idle(300);
        assertTrue(stats.ResultUtils.INSTANCE.getFavorites().contains(first.key()));
        assertEquals("\u5df2\u559c\u6b22", text(b, R.id.browser_toggle_text));
        b.findViewById(R.id.browser_action_favorite).performClick();
        idle(300);
        assertFalse(stats.ResultUtils.INSTANCE.getFavorites().contains(first.key()));
        assertEquals("\u559c\u6b22", text(b, R.id.browser_toggle_text));

        b.findViewById(R.id.browser_action_share).performClick();
        Intent chooser = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(first.getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMarkFromAnEarlierVisitIsTakenBackAfterARelaunch() throws Exception {
        open().findViewById(R.id.browser_toggle).performClick();
        idle(300);
        // the library is read again, as after a relaunch: new items, only the stored mark
        PhoneMedia.ScanWatch scan = PhoneMedia.watchScan();
        MediaRepository.load(RuntimeEnvironment.getApplication());
        PhoneMedia.awaitScan(scan, 200, "the scan ended");
        ImageBrowserActivity b = open();
        assertEquals("\u53d6\u6d88\u9690\u85cf", text(b, R.id.browser_hide_text));
        b.findViewById(R.id.browser_toggle).performClick();
        idle(300);
        assertEquals("-1", status(b.getItems().get(0)));
        assertEquals("\u9690\u85cf", text(b, R.id.browser_hide_text));
    }

    @Test
    public void theInfoCardShowsExifTimeSizeAndTheMapForAGpsPhoto() throws Exception {
        ImageBrowserActivity b = open();
        int gps = 0;
        while (!"IMG_1.jpg".equals(b.getItems().get(gps).getDisplayName())) gps++;
        b.scrollTo(gps, false);
        idle(1500);
        View card = page(b);
        ImageItem first = b.getItems().get(gps);
        assertEquals("IMG_1.jpg", ((TextView) card.findViewById(R.id.file_name_text)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.captured_at_text)).getText().toString().startsWith("2025\u5e7403\u670801\u65e5"));
        assertEquals("Pixel 8", ((TextView) card.findViewById(R.id.camera_text)).getText().toString());
        assertEquals("40x30 \u00b7 " + app.util5.AppUtil.formatFileSize(first.getSize()),
                ((TextView) card.findViewById(R.id.exif_summary_text)).getText().toString());
        // no geocoder answer here: the address line stays hidden; the coordinate shows the map
        assertFalse(shown(card.findViewById(R.id.address_text)));
        assertTrue(shown(card.findViewById(R.id.map_container)));

        int plain = 0;
        while (!"IMG_2.jpg".equals(b.getItems().get(plain).getDisplayName())) plain++;
        b.scrollTo(plain, false);
        idle(1500);
        card = page(b);
        assertEquals("IMG_2.jpg", ((TextView) card.findViewById(R.id.file_name_text)).getText().toString());
        assertFalse(shown(card.findViewById(R.id.map_container)));
    }

    @Test
    public void theDistrictTableGivesTheNearestDistrict() {
        kotlin.Triple<String, String, String> shenzhen = app.location6.DistrictLookupKt.findNearestDistrict(22.5431, 114.0579);
        assertEquals("\u5e7f\u4e1c\u7701", shenzhen.getFirst());
        assertEquals("\u6df1\u5733\u5e02", shenzhen.getSecond());
        assertEquals("\u798f\u7530\u533a", shenzhen.getThird());
        kotlin.Triple<String, String, String> beijing = app.location6.DistrictLookupKt.findNearestDistrict(39.9087, 116.3975);
        assertEquals("\u5317\u4eac\u5e02", beijing.getSecond());
        assertEquals("\u897f\u57ce\u533a", beijing.getThird());
    }

    @Test
    public void movingToANewAlbumMovesTheFileInTheMediaStore() throws Exception {
        ImageBrowserActivity b = open();
        ImageItem first = b.getItems().get(0);
        b.findViewById(R.id.browser_action_info).performClick();
        idle(300);
        assertTrue(shown(b.findViewById(R.id.browser_album_panel)));
        assertEquals("\u5f53\u524d\u76f8\u518c\uff1aCamera", text(b, R.id.browser_album_current));
        b.findViewById(R.id.browser_album_start).performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText("Trip");
        dialog.findViewById(R.id.input_confirm).performClick();
        idle(300);
        RecyclerView albums = b.findViewById(R.id.browser_album_list);
        albums.measure(0, 0);
        albums.layout(0, 0, 1000, 1000);
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(300);
        assertEquals("\u5c06\u79fb\u81f3\uff1aTrip", text(b, R.id.browser_album_pending));
        b.findViewById(R.id.browser_album_confirm).performClick();
        idle(300);
        ShadowActivity.IntentSenderRequest request = shadowOf(b).getLastIntentSenderRequest();
        assertNotNull("write access asked", request);
        shadowOf(b).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        idle(2000);
        String name = first.getDisplayName();
        assertTrue(new File(folder.getRoot(), "DCIM/Trip/" + name).exists());
        assertFalse(new File(folder.getRoot(), "DCIM/Camera/" + name).exists());
        assertEquals("DCIM/Trip", first.getRelativePath());
        assertEquals("2", status(first));
        assertFalse(shown(b.findViewById(R.id.browser_album_panel)));
    }
}
