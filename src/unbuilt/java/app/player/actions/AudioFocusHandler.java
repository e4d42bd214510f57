/*
 * Reacts to Android audio-focus changes for the one GSYVideoView given at construction. Only
 * losing focus leads to action. A transient loss pauses playback at once, through the
 * BasePlayerManager listener. A full loss posts a DispatchRunnable to the main looper. A duckable
 * loss and regaining focus do nothing.
 */
package app.player.actions;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import task.DispatchRunnable;
import app.player.BasePlayerManager;

/**
 * 音频焦点监听任务
 */
public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public final GSYVideoView videoView;

    public AudioFocusHandler(GSYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        GSYVideoView gsyVideoView = videoView;
        // The cases are AudioManager constants: -3 is a transient loss where ducking is allowed,
        // -2 is a transient loss, -1 is a permanent loss and 1 is a gain.
        switch (focusChange) {
            case -3:
                //暂时失去焦点
                gsyVideoView.getClass();
                return;
            case -2:
                //暂时失去焦点
                gsyVideoView.getClass();
                // A failed cast or listener call is caught and printed here, so it does not
                // propagate out of the framework's focus callback.
                try {
                    ((BasePlayerManager) gsyVideoView.getGSYVideoManager()).getListener().pause();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                return;
            case -1:
                //完全失去焦点
                gsyVideoView.getClass();
                // Posting to the main looper runs the dispatch on the UI thread, whatever thread
                // delivered the focus change.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(gsyVideoView, 0x02));
                return;
            case 0x01:
                // 重新获取焦点
                gsyVideoView.getClass();
                return;
        }
    }
}
