package com.torreno.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import app.ui.LegalLinkOpener;
import com.torreno.cleaner.common.ui.WebViewActivity;
import com.torreno.cleaner.guide.GuideActivity;
import com.torreno.cleaner.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Privacy consent, intro guide, the legal pages, as the launcher runs them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cleaner_settings", 0);
    }

    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        PhoneMedia.withText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingStoresConsentAndOpensTheGuideOnceOnly() {
        LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tapInDialog("\u540C\u610F");
        assertTrue(settings().getBoolean("cleaner_privacy", false));
        assertTrue(first.isFinishing());
        assertEquals(GuideActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningEndsTheAppAndStoresNothing() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        tapInDialog("\u4E0D\u540C\u610F");
        assertTrue(activity.isFinishing());
        assertFalse(settings().getBoolean("cleaner_privacy", false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theGuideEndsOnTheFifthPageWithTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View launch = guide.findViewById(R.id.launch_btn);
        for (int i = 0; i < 4; i++) {
            launch.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(settings().getBoolean("app_launch", false));
        }
        launch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings().getBoolean("app_launch", false));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("jumpIap", false));
    }

    @Test
    public void theLegalLinksOpenTheirPagesInTheWebScreen() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        new LegalLinkOpener(activity, 0).invoke();
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("key_url").endsWith("/terms.html"));
        new LegalLinkOpener(activity, 1).invoke();
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(privacy.getStringExtra("key_url").endsWith("/privacy.html"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        assertEquals(terms.getStringExtra("key_url"),
                shadowOf((android.webkit.WebView) withWebView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    private static View withWebView(View v) {
        if (v instanceof android.webkit.WebView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withWebView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
