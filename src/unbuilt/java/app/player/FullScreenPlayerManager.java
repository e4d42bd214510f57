/*
 * Keeps a single lazily created player manager and stops playback when its player view is
 * attached. stopAndRelease looks for that view under the content root, releases resources through
 * Logger2, then calls j0 on the secondary listener if one is set.
 */
package app.player;

import android.app.Activity;
import android.view.ViewGroup;

import app.listener.PlaybackStatus;
import app.ui.Logger2;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public final class FullScreenPlayerManager extends BasePlayerManager {
    public static FullScreenPlayerManager instance;

    /**
     * Synchronized so that concurrent first calls create and init only one manager.
     */
    public static synchronized FullScreenPlayerManager getInstance() {
        if (instance == null) {
            FullScreenPlayerManager manager = new FullScreenPlayerManager();
            manager.init();
            instance = manager;
        }
        return instance;
    }

    public static boolean stopAndRelease(Activity context) {
        ViewGroup decor = (ViewGroup) Logger2.getContentRoot(context).findViewById(android.R.id.content);
        // only acts when the player view is attached to the content root
        if (decor.findViewById(2131361907) != null) {
            Logger2.releaseResources(context);

            // The secondary listener must be a GSYBaseVideoPlayer, or the cast below throws
            // ClassCastException.
            PlaybackStatus secondaryListener = FullScreenPlayerManager.getInstance().getSecondaryListener();
            if (secondaryListener != null) {
                GSYBaseVideoPlayer smallPlayer = (GSYBaseVideoPlayer) FullScreenPlayerManager.getInstance().getSecondaryListener();
                smallPlayer.j0();
            }

            // True means cleanup ran; false means the view was absent and nothing was changed.
            return true;
        }
        return false;
    }
}
