/*
 * Opens one of two legal pages in WebViewActivity when invoked, picking the page by kind. Kinds 0
 * and 2 open the same terms page, and kind 1 and every other value open the privacy page. Each
 * path builds an Intent with a url extra and an empty title extra, starts it from the stored
 * LaunchActivity, and returns Unit. Instances serve as Function0 callbacks, such as the link
 * targets that PrivacyDialogClickListener attaches to its message text.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.torreno.cleaner.LaunchActivity;
import com.torreno.cleaner.common.ui.WebViewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class LegalLinkOpener implements Function0<Object> {
    public final LaunchActivity activity;
    public final int kind;

    public LegalLinkOpener(LaunchActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Activity activity = this.activity;
        switch (this.kind) {
            case 0: {
                int initial = LaunchActivity.initialValue;
                // A null activity makes the call a no-op that still returns Unit.
                if (activity != null) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("key_url", "https://app-site.example/cn/terms.html");
                    intent.putExtra("key_title", "");
                    activity.startActivity(intent);
                }
                return unit;
            }
            // Kind 1 opens the privacy page; kind 3, used by the decline dialog, falls through to
            // default and opens the same page.
            case 1: {
                int initial = LaunchActivity.initialValue;
                if (activity != null) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("key_url", "https://app-site.example/cn/privacy.html");
                    intent.putExtra("key_title", "");
                    activity.startActivity(intent);
                }
                return unit;
            }
            // Kind 2 repeats kind 0, so the decline dialog's terms link opens the same page as
            // kind 0.
            case 2: {
                int initial = LaunchActivity.initialValue;
                if (activity != null) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("key_url", "https://app-site.example/cn/terms.html");
                    intent.putExtra("key_title", "");
                    activity.startActivity(intent);
                }
                return unit;
            }
            default: {
                int initial = LaunchActivity.initialValue;
                if (activity != null) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("key_url", "https://app-site.example/cn/privacy.html");
                    intent.putExtra("key_title", "");
                    activity.startActivity(intent);
                }
                return unit;
            }
        }
    }
}
