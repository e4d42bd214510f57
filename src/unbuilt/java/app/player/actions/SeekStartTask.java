/*
 * A Runnable that sets the start position captured at construction on a GSYVideoView through
 * setSeekOnStart, and then calls B, in that order.
 */
package app.player.actions;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public final class SeekStartTask implements Runnable {

    public final GSYVideoView videoView;

    public final long seekPosition;

    public SeekStartTask(GSYVideoView videoView, long seekPosition) {
        this.videoView = videoView;
        this.seekPosition = seekPosition;
    }

    @Override
    public final void run() {
        videoView.setSeekOnStart(seekPosition);
        videoView.B();
    }
}
