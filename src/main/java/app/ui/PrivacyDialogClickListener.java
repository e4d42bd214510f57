/*
 * Reacts to button clicks in LaunchActivity's privacy dialogs, choosing the step by action.
 * Actions 0 and 2 continue to the next screen. Action 1 shows a second, non-cancelable dialog
 * whose buttons create listeners with actions 2 and 3. Action 3 or any other value finishes the
 * activity. The which argument is ignored.
 */
package app.ui;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

import androidx.core.content.ContextCompat;

import app.ui2.DialogBuilder;

import com.torreno.cleaner.LaunchActivity;

import span.Spans;

import stats.ResultUtils;
import com.torreno.cleaner.R;

public final class PrivacyDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final LaunchActivity activity;

    public PrivacyDialogClickListener(LaunchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LaunchActivity activity = this.activity;
        switch (action) {
            case 0: {
                int initial = LaunchActivity.initialValue;
                activity.routeToNextScreen();
                return;
            }
            case 1: {
                int initial = LaunchActivity.initialValue;
                // color resource for the link text
                int color = ContextCompat.getColor(ResultUtils.appContext, R.color.txt_tag);
                // Turns the bracketed user-agreement and privacy-policy titles inside the decline
                // text into colored links that run LegalLinkOpener kinds 2 and 3.
                SpannableStringBuilder builder = new SpannableStringBuilder(activity.getPrivacyDeclineText());
                Spans.applyLink(builder, "\u300a用户协议\u300b", color, new LegalLinkOpener(activity, 2));
                Spans.applyLink(builder, "\u300a隐私政策\u300b", color, new LegalLinkOpener(activity, 3));
                DialogBuilder dialog = new DialogBuilder(activity);
                dialog.title("温馨提示");
                dialog.message(builder);
                // The agree button reuses this class with action 2, which continues; the quit
                // button uses action 3, which finishes.
                dialog.positiveButton("同意并继续", new PrivacyDialogClickListener(activity, 2));
                dialog.negativeButton("放弃使用", new PrivacyDialogClickListener(activity, 3));
                // Disabling cancel and outside touches means the dialog closes only when the user
                // picks agree or quit.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // Without LinkMovementMethod, the link spans in the message would not react to
                // taps.
                MovementMethod method = LinkMovementMethod.getInstance();
                dialog.messageView.setMovementMethod(method);
                dialog.show();
                return;
            }
            case 2: {
                int initial = LaunchActivity.initialValue;
                activity.routeToNextScreen();
                return;
            }
            default: {
                int initial = LaunchActivity.initialValue;
                activity.finish();
                return;
            }
        }
    }
}
