/*
 * A click listener for a GSYBaseVideoPlayer, with its behaviour fixed at construction. Mode 0
 * closes the small floating window. It removes the small view's parent from the view group and
 * hands state back from the small player through k0. It then makes the manager's secondary
 * listener the main one and refreshes the UI. Any other mode forwards the click to a1 when it is
 * set, or calls j0 otherwise.
 */
package app.player.actions;

import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import app.player.BasePlayerManager;
import media.PlaybackStatus;

/**
 * 播放器点击事件处理器
 */
public final class PlayerClickHandler implements View.OnClickListener {
    public final int mode;  // 事件类型：0=关闭小窗，其他=返回
    public final GSYBaseVideoPlayer player;

    public PlayerClickHandler(GSYBaseVideoPlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        GSYBaseVideoPlayer videoPlayer = player;
        switch (mode) {
            case 0:
                //退出小窗
                ViewGroup viewGroup = videoPlayer.getViewGroup();
                // The small player is looked up before its parent is removed, because a lookup by
                // the same id would no longer reach it once that parent leaves the view group.
                GSYVideoPlayer smallPlayer = (GSYVideoPlayer) viewGroup.findViewById(videoPlayer.getSmallId());
                View smallView = viewGroup.findViewById(videoPlayer.getSmallId());
                if (smallView != null && smallView.getParent() != null) {
                    viewGroup.removeView((ViewGroup) smallView.getParent());
                }
                videoPlayer.getGSYVideoManager().getClass();
                // g is reset to 0 here, and the same value is then passed to setStateAndUi below.
                videoPlayer.g = 0;
                if (smallPlayer != null) {
                    videoPlayer.k0(smallPlayer, videoPlayer);
                }
                CellStateListener videoManager = videoPlayer.getGSYVideoManager();
                // The saved secondary listener becomes the manager's main listener, and
                // secondaryListenerRef is cleared after the hand-off.
                PlaybackStatus secondaryListener = ((BasePlayerManager) videoPlayer.getGSYVideoManager()).getSecondaryListener();
                ((BasePlayerManager) videoManager).setListener(secondaryListener);
                ((BasePlayerManager) videoPlayer.getGSYVideoManager()).secondaryListenerRef = null;
                videoPlayer.setStateAndUi(videoPlayer.g);
                videoPlayer.j();
                videoPlayer.n = System.currentTimeMillis();
                videoPlayer.w();
                return;
            // Mode 1 and every other mode take the same path: a1 handles the click when it is
            // present, and j0 runs when it is not.
            case 1:
                if (videoPlayer.a1 == null) {
                    videoPlayer.j0();
                    return;
                } else {
                    videoPlayer.a1.onClick(view);
                    return;
                }
            default:
                if (videoPlayer.a1 == null) {
                    videoPlayer.j0();
                    return;
                } else {
                    videoPlayer.a1.onClick(view);
                    return;
                }
        }
    }
}
