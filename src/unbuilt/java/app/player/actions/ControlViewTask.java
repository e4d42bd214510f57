/*
 * A Runnable with two modes over one GSYVideoControlView. Mode 0 refreshes text and progress and
 * reposts itself every 1000 ms while q0 is true. Any other mode hides the controls and reposts
 * itself after Q while r0 is true. Because each run schedules the next through postDelayed on the
 * view, the chain ends as soon as a run finds its flag false.
 */
package app.player.actions;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;

import common.Logger2;

public final class ControlViewTask implements Runnable {
    public final int mode;  // 0=updateProgressTask, 其他=autoHideTask
    public final GSYVideoControlView view;

    public ControlViewTask(GSYVideoControlView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GSYVideoControlView controlView = view;
                // Text and progress refresh only when g is 2 or 5. For other values the update is
                // skipped, but the task still reschedules itself.
                if (controlView.g == 2 || controlView.g == 5) {
                    controlView.setTextAndProgress(0);
                }
                if (controlView.q0) {
                    controlView.postDelayed(this, 1000L);
                }
                return;
            }
            default: {
                GSYVideoControlView controlView = view;
                // When g is 0, 6 or 7 nothing is hidden and nothing is reposted, because the
                // postDelayed call sits inside this branch; such a value ends the auto-hide chain.
                if (controlView.g != 0 && controlView.g != 7 && controlView.g != 6) {
                    controlView.P();
                    controlView.W(GSYVideoControlView.GONE, controlView.z0);
                    if (controlView.e0 && controlView.p && controlView.b0) {
                        Logger2.hideSystemUi(controlView.A);
                    }
                    if (controlView.r0) {
                        controlView.postDelayed(this, controlView.Q);
                    }
                }
                return;
            }
        }
    }
}
