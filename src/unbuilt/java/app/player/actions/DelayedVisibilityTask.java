/*
 * A deferred step that makes a container player and an overlay frame visible. When controls are
 * not shown and animation is on, it first restores the player's PlaybackTimer. All five references
 * are fixed at construction, so the task acts on the views captured when it was created.
 */
package app.player.actions;

import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import timer.PlaybackTimer;

public final class DelayedVisibilityTask implements Runnable {
    public final GSYBaseVideoPlayer player;
    public final boolean showControls;
    public final boolean animate;
    public final GSYBaseVideoPlayer container;
    public final FrameLayout overlay;

    public DelayedVisibilityTask(GSYBaseVideoPlayer player, boolean showControls, boolean animate,
                                 GSYBaseVideoPlayer container, FrameLayout overlay) {
        this.player = player;
        this.showControls = showControls;
        this.animate = animate;
        this.container = container;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        GSYBaseVideoPlayer videoPlayer = player;
        // Only the hidden-controls-with-animation case touches the timer. A null timer, or a timer
        // whose state is already 1, is left alone.
        if (!showControls && animate) {
            PlaybackTimer timer = videoPlayer.Y0;
            if (timer != null && timer.state != 1) {
                timer.restore();
            }
        }
        container.setVisibility(GSYBaseVideoPlayer.VISIBLE);
        overlay.setVisibility(GSYBaseVideoPlayer.VISIBLE);
    }
}
