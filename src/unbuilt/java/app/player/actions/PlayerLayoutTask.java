/*
 * Three layout jobs for a GSYBaseVideoPlayer, chosen by mode. Mode 0 works with the full-screen
 * view. It may take or regenerate the full player's bitmap d. It then either animates the full
 * player back to the saved margins L0 and size M0 and schedules a follow-up after 400 ms, or calls
 * p0 at once. Mode 1 pushes this player's state into the full-window player. Mode 2 and above pad
 * the current player by the status-bar height when it sits at the top of the screen.
 */
package app.player.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.transition.TransitionManager;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import app.net.DownloadTask;

/**
 * 播放器布局调整任务
 */
public final class PlayerLayoutTask implements Runnable {
    public final int mode;  // 任务类型：0=播放器布局，1=同步全屏状态，其他=状态栏高度
    public final GSYBaseVideoPlayer player;

    public PlayerLayoutTask(GSYBaseVideoPlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GSYBaseVideoPlayer videoPlayer = player;
                ViewGroup viewGroup = videoPlayer.getViewGroup();
                View fullView = viewGroup.findViewById(videoPlayer.getFullId());
                if (fullView != null) {
                    GSYVideoPlayer fullPlayer = (GSYVideoPlayer) fullView;
                    // The bitmap is handled only when the full player's g is 5, its b is non-null
                    // and t is set. The t checks inside repeat that condition.
                    if (fullPlayer.g == 5 && fullPlayer.b != null && videoPlayer.t) {
                        Bitmap bitmap = fullPlayer.d;
                        // A live, unrecycled bitmap is shared by reference. Otherwise k() is
                        // called on the full player, and if it throws, this player's d is set to
                        // null.
                        if (bitmap != null && !bitmap.isRecycled() && videoPlayer.t) {
                            videoPlayer.d = fullPlayer.d;
                        } else if (videoPlayer.t) {
                            try {
                                fullPlayer.k();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                videoPlayer.d = null;
                            }
                        }
                    }
                    if (videoPlayer.P0) {
                        // beginDelayedTransition animates the margin and size changes applied
                        // below. The parameters are cast to FrameLayout.LayoutParams, so the full
                        // view's parent must supply that type.
                        TransitionManager.beginDelayedTransition(viewGroup);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fullPlayer.getLayoutParams();
                        int[] margins = videoPlayer.L0;
                        // L0 holds the left then top margin, and M0 holds the width then height.
                        // For example, L0 = {0, 120} and M0 = {1080, 608} place the player 120 px
                        // from the top at 1080×608, with gravity cleared.
                        layoutParams.setMargins(margins[0], margins[0x01], 0, 0);
                        int[] size = videoPlayer.M0;
                        layoutParams.width = size[0];
                        layoutParams.height = size[0x01];
                        layoutParams.gravity = 0;
                        fullPlayer.setLayoutParams(layoutParams);
                        // 0x190 is 400 ms. That gives the transition time to run before the
                        // DownloadTask, built with 2 and the same view, group and player, runs on
                        // b1.
                        videoPlayer.b1.postDelayed(new DownloadTask(0x02, videoPlayer, fullView, viewGroup, fullPlayer), 0x190);
                    } else {
                        videoPlayer.p0(fullView, viewGroup, fullPlayer);
                    }
                } else {
                    // With no full view found, p0 still runs, with a null view and a null player.
                    videoPlayer.p0(null, viewGroup, null);
                }
                return;
            }
            case 0x01: {
                GSYBaseVideoPlayer videoPlayer = player;
                GSYVideoPlayer fullWindowPlayer = videoPlayer.getFullWindowPlayer();
                if (fullWindowPlayer != null) {
                    int fullState = fullWindowPlayer.g;
                    int currentState = videoPlayer.g;
                    // The sync happens only when the full-window player's g is 3 and differs from
                    // this player's g, and a current value of 1 is never pushed. For example, full
                    // 3 and current 5 sets the full player to 5, while full 3 and current 1 leaves
                    // it unchanged.
                    if (fullState != currentState && fullState == 3) {
                        if (currentState != 1) {
                            fullWindowPlayer.setStateAndUi(currentState);
                        }
                    }
                }
                return;
            }
            default: {
                GSYBaseVideoPlayer currentPlayer = player.getCurrentPlayer();
                Context context = currentPlayer.getContext();
                if (currentPlayer.m0()) {
                    int[] location = new int[0x02];
                    currentPlayer.getLocationOnScreen(location);
                    // A y position of 0 means the player's top edge touches the top of the screen,
                    // where the status bar sits. Padding is added only in that case, and only when
                    // m0 is true.
                    if (location[0x01] == 0) {
                        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        // The height comes from the platform's status_bar_height dimen. If the
                        // identifier lookup returns 0, the top padding is set to 0.
                        currentPlayer.setPadding(0, identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0, 0, 0);
                    }
                }
                return;
            }
        }
    }
}
