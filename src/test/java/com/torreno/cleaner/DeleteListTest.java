package com.torreno.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.gallery2.MediaRepository;
import app.prefs.PrefsStore;
import cleaner.events.RestoreChangedEvent;
import com.hjq.bar.TitleBar;
import com.torreno.cleaner.image.DeleteDetailActivity;
import com.torreno.cleaner.image.DeleteFinishActivity;
import com.torreno.cleaner.image.DeleteListActivity;
import com.torreno.cleaner.image.TabDeleteKeepActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import standin.MediaStoreProvider;

/** The trash list, the Delete and Keep tabs, one item with Delete and Keep. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeleteListTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private int restored;
    private MediaStoreProvider media;

    @Subscribe
    public void onRestore(RestoreChangedEvent event) {
        restored++;
    }

    private File photo(String name, int color) throws Exception {
        File f = new File(folder.getRoot(), "DCIM/Camera/" + name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(color | 0xFF000000);
        try (FileOutputStream os = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, os); }
        return f;
    }

    @Before
    public void library() throws Exception {
        photo("IMG_1.png", 0xFF0000);
        photo("IMG_2.png", 0x00FF00);
        photo("IMG_3.png", 0x0000FF);
        File clip = new File(folder.getRoot(), "Movies/clip.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(clip)) { os.write(new byte[1000]); }
        media = PhoneMedia.serve(folder.getRoot());
        EventBus.getDefault().register(this);
        PhoneMedia.scan();
        assertEquals(3, MediaRepository.images.size());
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private ImageItem item(String name) {
        for (ImageItem i : MediaRepository.allImages) if (name.equals(i.getDisplayName())) return i;
        throw new AssertionError(name);
    }

    /** Marks as the browser, similar and shuffle screens write them. */
    private void mark(String status, String... names) {
        List<ImageItem> items = new ArrayList<>();
        for (String n : names) items.add(item(n));
        PrefsStore.INSTANCE.setStatus(items, status);
    }

    private String size(String... names) {
        long total = 0;
        for (String n : names) total += item(n).getSize();
        return app.util5.AppUtil.formatFileSize(total);
    }

    private void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theTrashListsTheMarkedSelectedWithTheirSizeAndDeletesThemForGood() throws Exception {
        mark("1", "IMG_1.png", "IMG_2.png");
        mark("2", "IMG_3.png");
        DeleteListActivity a = Robolectric.buildActivity(DeleteListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("已选 2 项，共 " + size("IMG_1.png", "IMG_2.png"), text(a, R.id.selection_text));
        assertEquals("取消全选", ((TitleBar) a.findViewById(R.id.title_bar)).getRightView().getText().toString());
        // the row's photo, loaded by its content uri, is drawn from the file
        android.widget.ImageView photo = row(list, 0).itemView.findViewById(R.id.photo_image);
        settle();
        assertTrue(photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        a.findViewById(R.id.first_button).performClick();
        settle();
        assertFalse(new File(folder.getRoot(), "DCIM/Camera/IMG_1.png").exists());
        assertFalse(new File(folder.getRoot(), "DCIM/Camera/IMG_2.png").exists());
        assertTrue(new File(folder.getRoot(), "DCIM/Camera/IMG_3.png").exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("已选 0 项，共 0 B", text(a, R.id.selection_text));
        assertEquals(0, PrefsStore.INSTANCE.count());
        assertEquals("2", PrefsStore.INSTANCE.getStatus(item("IMG_3.png")));
        assertEquals(1, MediaRepository.images.size());
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("cleaner_settings", 0)
                .getInt("_delete_key_daily_show_count", 0));
        android.content.Intent finish = shadowOf(a).getNextStartedActivity();
        assertEquals(DeleteFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(2, finish.getIntExtra("photoNum", 0));
        assertEquals("待删除", finish.getStringExtra("title"));
    }

    @Test
    public void restoreClearsTheMarkOfTheSelectedOnlyAndSelectAllToggles() throws Exception {
        mark("1", "IMG_1.png", "IMG_2.png");
        DeleteListActivity a = Robolectric.buildActivity(DeleteListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        TitleBar bar = a.findViewById(R.id.title_bar);
        assertEquals("待删除", bar.getTitleView().getText().toString());
        ImageItem first = a.getSelectedItems().get(0).getImageItem();
        ImageItem second = a.getSelectedItems().get(1).getImageItem();

        // the title bar deselects all, then selects all again
        bar.getRightView().performClick();
        assertEquals("已选 0 项，共 0 B", text(a, R.id.selection_text));
        assertEquals("全选", bar.getRightView().getText().toString());
        assertFalse(a.findViewById(R.id.second_button).isEnabled());
        bar.getRightView().performClick();
        assertEquals("已选 2 项，共 " + size("IMG_1.png", "IMG_2.png"), text(a, R.id.selection_text));

        // the second off, restore the first
        row(list, 1).itemView.findViewById(R.id.select).performClick();
        assertFalse(second.isSelected());
        assertEquals("已选 1 项，共 " + app.util5.AppUtil.formatFileSize(first.getSize()), text(a, R.id.selection_text));
        assertEquals("全选", bar.getRightView().getText().toString());
        a.findViewById(R.id.second_button).performClick();
        assertEquals("-1", PrefsStore.INSTANCE.getStatus(first));
        assertEquals("1", PrefsStore.INSTANCE.getStatus(second));
        assertEquals(1, restored);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(a.findViewById(R.id.first_button).isEnabled());
        assertTrue(new File(folder.getRoot(), "DCIM/Camera/" + first.getDisplayName()).exists());

        // the trash opened again lists only the one still marked
        DeleteListActivity again = Robolectric.buildActivity(DeleteListActivity.class).setup().get();
        assertEquals(1, again.getSelectedItems().size());
        assertEquals(second, again.getSelectedItems().get(0).getImageItem());
    }

    @Test
    public void anEmptyTrashShowsTheEmptyTextAndNothingToDelete() throws Exception {
        mark("2", "IMG_3.png");
        DeleteListActivity a = Robolectric.buildActivity(DeleteListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0);
        assertNotNull(PhoneMedia.withText(list, "待删除列表是空的"));
        assertEquals("已选 0 项，共 0 B", text(a, R.id.selection_text));
        assertFalse(a.findViewById(R.id.first_button).isEnabled());
        assertFalse(a.findViewById(R.id.second_button).isEnabled());
    }

    @Test
    public void theDailyCapStopsANonMemberAtThirtyAndLetsAMemberGoOn() throws Exception {
        mark("1", "IMG_1.png", "IMG_2.png");
        android.content.SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("cleaner_settings", 0);
        settings.edit().putInt("_delete_key_daily_show_count", 29)
                .putString("_delete_key_last_show_date", app.iap.DateUtils2.getCurrentDate()).commit();
        DeleteListActivity a = Robolectric.buildActivity(DeleteListActivity.class).setup().get();
        a.findViewById(R.id.first_button).performClick();
        settle();
        assertNotNull("the limit dialog", ShadowDialog.getLatestDialog());
        assertTrue(new File(folder.getRoot(), "DCIM/Camera/IMG_1.png").exists());
        assertEquals("1", PrefsStore.INSTANCE.getStatus(item("IMG_1.png")));

        settings.edit().putBoolean("sub_expire", true).commit();
        a.findViewById(R.id.first_button).performClick();
        settle();
        assertFalse(new File(folder.getRoot(), "DCIM/Camera/IMG_1.png").exists());
        assertFalse(new File(folder.getRoot(), "DCIM/Camera/IMG_2.png").exists());
    }

    @Test
    public void withoutAllFilesAccessTheTrashAsksForItAndKeepsEverything() throws Exception {
        mark("1", "IMG_1.png");
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        DeleteListActivity a = Robolectric.buildActivity(DeleteListActivity.class).setup().get();
        a.findViewById(R.id.first_button).performClick();
        settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(PhoneMedia.withText(dialog.getWindow().getDecorView(), a.getString(R.string.permission_delete)));
        assertTrue(new File(folder.getRoot(), "DCIM/Camera/IMG_1.png").exists());
        assertEquals("1", PrefsStore.INSTANCE.getStatus(item("IMG_1.png")));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theDeleteTabDeletesThroughTheMediaStoreRequestAndTheKeepTabListsTheKept() throws Exception {
        mark("1", "IMG_1.png", "IMG_2.png");
        mark("2", "IMG_3.png");
        TabDeleteKeepActivity a = Robolectric.buildActivity(TabDeleteKeepActivity.class).setup().get();
        settle();
        assertEquals("删除 2 项（" + size("IMG_1.png", "IMG_2.png") + "）", text(a, R.id.delete_text));
        RecyclerView deleteList = a.viewPager.getChildAt(0).findViewById(R.id.list);
        assertEquals(2, deleteList.getAdapter().getItemCount());
        a.viewPager.setCurrentItem(1);
        settle();
        RecyclerView keepList = null;
        for (int i = 0; i < a.viewPager.getChildCount(); i++) {
            View page = a.viewPager.getChildAt(i);
            if (page.findViewById(R.id.delete_btn) == null) keepList = page.findViewById(R.id.list);
        }
        assertNotNull(keepList);
        assertEquals(1, keepList.getAdapter().getItemCount());

        // a photo of the Delete tab opens in the detail; Keep there moves it to the Keep tab
        row(deleteList, 0).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DeleteDetailActivity.class.getName(), open.getComponent().getClassName());
        DeleteDetailActivity detail = Robolectric.buildActivity(DeleteDetailActivity.class, open).setup().get();
        ImageItem kept = detail.getItem();
        detail.findViewById(R.id.keep).performClick();
        settle();
        assertEquals("2", PrefsStore.INSTANCE.getStatus(kept));
        assertEquals(1, deleteList.getAdapter().getItemCount());
        assertEquals(2, keepList.getAdapter().getItemCount());
        String left = kept.getDisplayName().equals("IMG_1.png") ? "IMG_2.png" : "IMG_1.png";
        assertEquals("删除 1 项（" + size(left) + "）", text(a, R.id.delete_text));
        ImageItem gone = item(left);

        // the media store asks; a denial deletes nothing and keeps the mark
        a.findViewById(R.id.delete_btn).performClick();
        settle();
        org.robolectric.shadows.ShadowActivity.IntentSenderRequest request = shadowOf(a).getLastIntentSenderRequest();
        assertNotNull(request);
        shadowOf(a).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(new File(folder.getRoot(), "DCIM/Camera/" + left).exists());
        assertEquals("1", PrefsStore.INSTANCE.getStatus(gone));
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) assertNull(next.getComponent());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.delete_btn).performClick();
        settle();
        assertNotNull("the media store asks", MediaStoreProvider.lastRequest);
        media.answer(MediaStoreProvider.lastRequest);
        request = shadowOf(a).getLastIntentSenderRequest();
        shadowOf(a).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        settle();
        assertFalse(new File(folder.getRoot(), "DCIM/Camera/" + left).exists());
        assertTrue(new File(folder.getRoot(), "DCIM/Camera/" + kept.getDisplayName()).exists());
        assertTrue(new File(folder.getRoot(), "DCIM/Camera/IMG_3.png").exists());
        assertEquals("-1", PrefsStore.INSTANCE.getStatus(gone));
        assertFalse(MediaRepository.allImages.contains(gone));
        Intent finish = shadowOf(a).getNextStartedActivity();
        while (finish.getComponent() == null) finish = shadowOf(a).getNextStartedActivity();
        assertEquals(DeleteFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(1, finish.getIntExtra("photoNum", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theDetailShowsKeepForAMarkedPhotoAndSwitchesTheMark() throws Exception {
        mark("1", "IMG_1.png");
        ImageItem photo = item("IMG_1.png");
        DeleteDetailActivity a = Robolectric.buildActivity(DeleteDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeleteDetailActivity.class).putExtra("item", photo)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_iv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.play_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.keep).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.delete_btn).getVisibility());
        a.findViewById(R.id.keep).performClick();
        assertEquals("2", PrefsStore.INSTANCE.getStatus(photo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.delete_btn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.keep).getVisibility());
        a.findViewById(R.id.delete_btn).performClick();
        assertEquals("1", PrefsStore.INSTANCE.getStatus(photo));
        a.findViewById(R.id.right_text).performClick();
        assertTrue(a.isFinishing());

        ImageItem video = MediaRepository.videos.get(0);
        org.robolectric.android.controller.ActivityController<DeleteDetailActivity> c = Robolectric.buildActivity(DeleteDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeleteDetailActivity.class).putExtra("item", video)).setup();
        DeleteDetailActivity v = c.get();
        assertEquals(View.VISIBLE, v.findViewById(R.id.play_view).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.image_iv).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.delete_btn).getVisibility());
        assertNotNull(((com.torreno.cleaner.common.widget.CustomVideoPlayer) v.findViewById(R.id.play_view)).mediaController);
        c.pause().stop().destroy();
    }
}
