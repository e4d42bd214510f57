/*
 * Runnable whose branch is chosen by kind, so one class serves three posted actions. Kind 0 checks
 * whether the photo detail guide has been seen. If not, it writes the flag and posts a kind 1
 * instance on the owner's handler 180 ms later. Kind 1 shows the gesture hint. Any other kind
 * hides the banner frame and resets it. Each branch reads and writes state held on the shared
 * OverlayController.
 */
package imagebrowser;

import android.content.SharedPreferences;
import android.os.Build;

import prefs.PreferenceStore;

public final class AnimEndAction implements Runnable {

    public final OverlayController owner;
    /**
     * Picks the branch in run: 0 schedules the guide, 1 shows it, and every other value hides the
     * banner.
     */
    public final int kind;

    public AnimEndAction(OverlayController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Show the photo detail guide only once, after a short delay
                OverlayController osController = this.owner;
                // The flag is written before the delayed post, so another kind 0 run that reads
                // the same preference will not schedule a second hint.
                if (!osController.hintShown && !osController.activity.isFinishing()) {
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (!prefs.getBoolean("photo_detail_guide_seen_v1", false)) {
                        PreferenceStore.putBoolean("photo_detail_guide_seen_v1", true);
                        osController.handler.postDelayed(new AnimEndAction(osController, 1), 180L);
                    }
                }
                return;
            case 1:
                // Delayed show
                OverlayController overlayController = this.owner;
                // Both conditions are checked again because during the 180 ms delay a hint may
                // already have appeared or the activity may have started finishing.
                if (!overlayController.hintShown && !overlayController.activity.isFinishing()) {
                    overlayController.showHint(GestureType.GESTURE);
                }
                return;
            default:
                // Hide the banner and restore its alpha
                OverlayController controller = this.owner;
                // 8 is View.GONE. Alpha is set back to 1 so the next time the banner is made
                // visible it starts fully opaque.
                controller.binding.getBannerFrame().setVisibility(8);
                controller.binding.getBannerFrame().setAlpha(1.0f);
                // View.setRenderEffect exists only from API 31, so older devices skip clearing the
                // footer effect.
                if (Build.VERSION.SDK_INT >= 31) {
                    controller.binding.getFooter().setRenderEffect(null);
                }
        }
    }
}
