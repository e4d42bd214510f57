package com.torreno.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.gallery2.MediaRepository;
import app.yearcard.ui.HomeListItem;
import app.yearcard.ui.YearCardViewHolder;
import com.hjq.bar.TitleBar;
import com.torreno.cleaner.common.ui.SettingsActivity;
import com.torreno.cleaner.common.ui.SupportActivity;
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity;
import com.torreno.cleaner.main.PhotoStyleActivity;
import com.torreno.cleaner.opencv.TestActivity;
import com.torreno.cleaner.year.YearCard;
import com.torreno.cleaner.year.YearCardActivity;
import com.torreno.cleaner.year.YearReviewActivity;
import imagebrowser.BrowserVariant;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import prefs.PreferenceStore;

/** Year review, year card, settings, photo style, support, the test screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YearAndSettingsTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    @Before
    public void phone() {
        PhoneMedia.serve(folder.getRoot());
    }

    /** Writes a small PNG (or a few bytes named .mp4) dated to the given year. */
    private File media(String name, int year) throws Exception {
        File f = new File(folder.getRoot(), "DCIM/Camera/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            if (name.endsWith(".mp4")) {
                os.write(new byte[1000]);
            } else {
                Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
                b.eraseColor(name.hashCode() | 0xFF000000);
                b.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        }
        Calendar c = Calendar.getInstance();
        c.set(year, 5, 15, 12, 0);
        f.setLastModified(c.getTimeInMillis());
        return f;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theYearReviewFadesItsEightCardsInAndItsButtonAndCloseLeave() {
        YearReviewActivity review = Robolectric.buildActivity(YearReviewActivity.class).setup().get();
        assertEquals(8, review.getCardViews().size());
        idle(2000);
        for (View card : review.getCardViews()) assertEquals(1f, card.getAlpha(), 0f);
        assertEquals(-14f, review.getCardViews().get(0).getRotation(), 0f);

        View root = review.getWindow().getDecorView();
        ViewGroup top = (ViewGroup) ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0);
        // the call-to-action (bottom button) and the close button (drawn last) both leave the page
        ((ViewGroup) top.getChildAt(1)).getChildAt(1).performClick();
        assertTrue(review.isFinishing());
        YearReviewActivity again = Robolectric.buildActivity(YearReviewActivity.class).setup().get();
        ViewGroup top2 = (ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
        top2.getChildAt(top2.getChildCount() - 1).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theYearCardCountsThisYearsMediaPagesAndSavesThePngIntoPictures() throws Exception {
        media("a.png", 2025);
        media("b.png", 2026);
        media("old.png", 2023);
        media("clip.mp4", 2026);
        PhoneMedia.scan();
        YearCardActivity card = Robolectric.buildActivity(YearCardActivity.class).setup().get();
        idle(500);
        View root = page(card, 0);
        assertEquals("2", text(root, R.id.photo_count));
        assertEquals("1", text(root, R.id.video_count));
        assertEquals("3", text(root, R.id.total_photo_count));
        assertEquals("1", text(root, R.id.total_video_count));
        assertEquals(card.getString(R.string.year_tier_1), text(root, R.id.title));

        ViewPager2 pager = card.binding.viewPager;
        assertEquals(2, pager.getAdapter().getItemCount());
        assertTrue(shownIs(card.binding.image1, R.drawable.indicator_dot_selected));
        pager.setCurrentItem(1, false);
        idle(300);
        assertTrue(shownIs(card.binding.image2, R.drawable.indicator_dot_selected));
        assertTrue(shownIs(card.binding.image1, R.drawable.indicator_dot_normal));
        pager.setCurrentItem(0, false);
        idle(300);

        card.binding.save.performClick();
        idle(300);
        File[] saved = new File(folder.getRoot(), "Pictures").listFiles((d, n) -> n.endsWith(".png"));
        assertNotNull("Pictures was made", saved);
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(page(card, 0).findViewById(R.id.card_content_view).getWidth(), png.getWidth());

        card.binding.close.performClick();
        assertTrue(card.isFinishing());
    }

    private static View page(YearCardActivity card, int position) {
        RecyclerView pages = (RecyclerView) card.binding.viewPager.getChildAt(0);
        return pages.getLayoutManager().findViewByPosition(position);
    }

    private static boolean shownIs(ImageView view, int drawable) {
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    @Test
    public void theTierFollowsTheTotalPhotoCountAtItsBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long[][] cases = {{5000, R.string.year_tier_1}, {5001, R.string.year_tier_2}, {15001, R.string.year_tier_3},
                {80000, R.string.year_tier_4}, {80001, R.string.year_tier_5}};
        for (long[] c : cases) {
            View item = activity.getLayoutInflater().inflate(R.layout.item_year_card, new FrameLayout(activity), false);
            YearCardViewHolder holder = new YearCardViewHolder(item);
            new HomeListItem(new YearCard(1, 0, c[0], 0)).bind(holder);
            assertEquals("total " + c[0], activity.getString((int) c[1]), text(item, R.id.title));
        }
    }

    @Test
    public void theYearCardCountsNothingBeforeTheLibraryHasLoaded() throws Exception {
        media("a.png", 2026);
        MediaRepository.loaded.set(false);
        YearCardActivity card = Robolectric.buildActivity(YearCardActivity.class).setup().get();
        idle(500);
        assertEquals("0", text(page(card, 0), R.id.photo_count));
    }

    @Test
    public void settingsStoreTheOperationModeAndTheBrowserOpensInIt() throws Exception {
        media("a.png", 2026);
        PhoneMedia.scan();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.mode_two_check).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.mode_one_check).getVisibility());

        settings.findViewById(R.id.mode_one).performClick();
        assertEquals(1, PreferenceStore.prefs.getInt("organizer_operation_mode", 0));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.mode_one_check).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.mode_two_check).getVisibility());
        assertSame(BrowserVariant.LEGACY, openBrowser(settings).delegate);

        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.mode_one_check).getVisibility());
        reopened.findViewById(R.id.mode_two).performClick();
        assertEquals(2, PreferenceStore.prefs.getInt("organizer_operation_mode", 0));
        assertSame(BrowserVariant.MODERN, openBrowser(reopened).delegate);
    }

    private ImageBrowserActivity openBrowser(Activity from) {
        BrowserVariant.startBrowser(from, "t", MediaRepository.images, 0, 0, "");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ImageBrowserActivity.class, started).create().get();
    }

    @Test
    public void photoStyleAndSupportShowTheirPagesAndTheBarGoesBack() {
        PhotoStyleActivity style = Robolectric.buildActivity(PhotoStyleActivity.class).setup().get();
        TitleBar bar = style.findViewById(R.id.title_bar);
        assertEquals(style.getString(R.string.photo_style_title), bar.getTitleView().getText().toString());
        assertNotNull(((ImageView) style.findViewById(R.id.photo_style_image)).getDrawable());
        bar.getLeftView().performClick();
        assertTrue(style.isFinishing());

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        TitleBar supportBar = support.findViewById(R.id.title_bar);
        assertEquals(support.getString(R.string.support_title), supportBar.getTitleView().getText().toString());
        assertNotNull(PhoneMedia.withText(support.getWindow().getDecorView(), support.getString(R.string.support_content)));
        supportBar.getLeftView().performClick();
        assertTrue(support.isFinishing());
    }

    @Test
    public void theTestScreenFansOutSevenOfTheLibrarysImages() throws Exception {
        for (int i = 0; i < 8; i++) media("p" + i + ".png", 2026);
        PhoneMedia.scan();
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        idle(2000);
        FrameLayout container = test.findViewById(R.id.main_activity_container);
        assertEquals(7, container.getChildCount());
        assertEquals(1f, container.getChildAt(6).getAlpha(), 0f);
        assertTrue(container.getChildAt(0).getTranslationX() < 0 && container.getChildAt(6).getTranslationX() > 0);
        assertFalse(test.isFinishing());
    }
}
