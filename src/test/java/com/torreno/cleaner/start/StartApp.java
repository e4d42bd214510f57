package com.torreno.cleaner.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import standin.AppServer;
import standin.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the manifest's launcher activity under Robolectric (the phone) and takes the steps
 * given in -Dsteps, separated by ';': tap:TEXT, tap:@id/NAME, type:@id/NAME=TEXT, back, allow, deny
 * (a permission request or a media-store confirmation the app raised), relaunch, wait. -Dmedia names
 * the folder of photos and videos that the phone's media store (stubs/phone) serves; the app's server
 * stand-in (stubs/server) runs on this machine and the app's setting points at it. After the launch and
 * each step it prints the activity, any dialog and the visible texts, and writes a screenshot into
 * -Dout (default target/start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = standin.GeocoderStandIn.class)
public class StartApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private File out;
    private int shot;
    private MediaStoreProvider media;
    private Object answered;
    private boolean linkTapped;
    private android.widget.Toast lastToast;

    @Test
    public void start() throws Exception {
        out = new File(System.getProperty("out", "target/start"));
        out.mkdirs();
        MediaStoreProvider.root = new File(System.getProperty("media", "target/start-media"));
        MediaStoreProvider.root.mkdirs();
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AppServer server = AppServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cleaner_settings", 0).edit()
                .putString("api_base_url", server.baseUrl()).commit();
        System.out.println("server: " + server.baseUrl());
        launch();
        report("launch");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            run(step);
            report(step);
        }
    }

    private void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        start(main);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(c, intent).setup());
            intents.add(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    private Activity top() {
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            Activity done = stack.remove(stack.size() - 1).pause().stop().destroy().get();
            Intent started = intents.remove(intents.size() - 1);
            // the activity below gets the result, as Android hands it back
            if (!stack.isEmpty()) shadowOf(stack.get(stack.size() - 1).get()).receiveResult(started,
                    shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void run(String step) throws Exception {
        Activity a = top();
        if (a == null) throw new IllegalStateException("the app has ended");
        View root = dialogRoot() != null ? dialogRoot() : a.getWindow().getDecorView();
        if (step.startsWith("tap:")) {
            View v = find(root, step.substring(4));
            if (v == null && root != a.getWindow().getDecorView()) v = find(a.getWindow().getDecorView(), step.substring(4));
            if (v == null && !linkTapped) throw new IllegalArgumentException("nothing to tap: " + step);
            linkTapped = false;
            if (v == null) { settle(); return; } // a link in a text was tapped
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(root, kv[0])).setText(kv[1]);
        } else if (step.equals("back")) {
            Dialog d = dialog();
            if (d != null) d.onBackPressed(); else a.onBackPressed();
        } else if (step.equals("relaunch")) {
            for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).pause().stop().destroy();
            stack.clear();
            intents.clear();
            launch();
        } else if (step.equals("allow") || step.equals("deny")) {
            answer(a, step.equals("allow"));
        } else if (!step.equals("wait")) {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

    /** Answers the last permission request or media-store confirmation the app raised. */
    private void answer(Activity a, boolean allow) {
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentSenderRequest s = sa.getLastIntentSenderRequest();
        ShadowActivity.PermissionsRequest p = sa.getLastRequestedPermission();
        if (s != null && s != answered) {
            answered = s;
            if (allow && MediaStoreProvider.lastRequest != null) media.answer(MediaStoreProvider.lastRequest);
            sa.callOnActivityResult(s.requestCode, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        } else if (p != null && p != answered) {
            answered = p;
            int[] results = new int[p.requestedPermissions.length];
            if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p.requestedPermissions);
            else java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
            a.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, results);
        } else {
            throw new IllegalStateException("no request to answer");
        }
    }

    /** Runs the main looper for two seconds, so the app's background work has time to post its results. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            top(); // finished activities leave and hand back their results
            // the phone's clock moves on with the real one, so delayed posts come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) { start(next); return; }
            try { Thread.sleep(100); } catch (InterruptedException e) { return; }
        }
    }

    /** The showing dialog of the top activity, if any. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (!d.isShowing()) continue;
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (c == top()) return d;
        }
        return null;
    }

    private View dialogRoot() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : null;
    }

    private View find(View v, String what) {
        if (what.startsWith("@id/")) {
            int id = v.getResources().getIdentifier(what.substring(4), "id", v.getContext().getPackageName());
            return v.findViewById(id);
        }
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && what.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
            // a link inside a text: tapping it runs its ClickableSpan
            android.text.Spanned t = (android.text.Spanned) ((TextView) v).getText();
            int at = t.toString().indexOf(what);
            android.text.style.ClickableSpan[] links = at < 0 ? new android.text.style.ClickableSpan[0]
                    : t.getSpans(at, at + what.length(), android.text.style.ClickableSpan.class);
            if (links.length > 0) { links[0].onClick(v); linkTapped = true; return null; }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), what);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private void report(String step) throws Exception {
        Activity a = top();
        System.out.println("== " + step);
        if (a == null) { System.out.println("   the app has ended"); return; }
        System.out.println("   activity: " + a.getClass().getName()
                + (shadowOf(a).isTaskMovedToBack() ? " (the app is in the background)" : ""));
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        System.out.println("   texts:" + sb);
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("   toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        View root = a.getWindow().getDecorView();
        View d = dialogRoot();
        if (d != null) {
            StringBuilder ds = new StringBuilder();
            texts(d, ds);
            System.out.println("   dialog:" + ds);
            root = d;
        }
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(out, String.format("%02d.png", shot++));
        try (FileOutputStream os = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, os); }
        System.out.println("   screenshot: " + f);
    }
}
