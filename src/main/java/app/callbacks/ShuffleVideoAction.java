/*
 * Runs as a Kotlin Function0 and returns Unit for every type. Type 0 posts a ShuffleFragmentTask
 * to the main thread. Type 1 either shows the limit dialog or records a daily show and rechecks
 * the limit. Other types delete the shuffle_video_set file and recheck the limit.
 */
package app.callbacks;

import app.gnss.AppUtils;
import app.reactive.LimitDialogHelper;
import com.torreno.cleaner.main.ShuffleVideoFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import stats.ResultUtils;

import java.io.File;

public final class ShuffleVideoAction implements Function0<Object> {
    public final ShuffleVideoFragment fragment;
    public final int type;

    public ShuffleVideoAction(ShuffleVideoFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ShuffleVideoFragment fragment = this.fragment;
        switch (this.type) {
            case 0:
                // This is fully qualified because the imported AppUtils is the app.gnss one, which
                // is a different class.
                app.util.AppUtils.postToMainThread(new ShuffleFragmentTask(fragment, 1));
                break;
            case 1:
                // When shouldShowAd is true, the dialog is shown and no daily show is recorded.
                if (AppUtils.shouldShowAd()) {
                    LimitDialogHelper.show(fragment.getActivity(), 3);
                } else {
                    AppUtils.recordDailyShow();
                    fragment.checkDailyLimit();
                }
                break;
            default:
                new File(ResultUtils.appContext.getFilesDir(), "shuffle_video_set").delete();
                fragment.checkDailyLimit();
        }

        return unit;
    }
}
