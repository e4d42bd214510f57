/*
 * Keeps a single lazily created player manager and stops playback when its player view is
 * attached. stopAndRelease finds that view under the content root, releases resources through
 * Logger2, then calls j0 on the secondary listener when one exists.
 */
package app.player;

import android.app.Activity;
import android.view.ViewGroup;

import app.listener.PlaybackStatus;
import app.ui.Logger2;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public final class SmallScreenPlayerManager extends BasePlayerManager {
    public static SmallScreenPlayerManager instance;

    /**
     * Synchronized so that racing first calls create and init a single manager.
     */
    public static synchronized SmallScreenPlayerManager getInstance() {
        if (instance == null) {
            SmallScreenPlayerManager manager = new SmallScreenPlayerManager();
            manager.init();
            instance = manager;
        }
        return instance;
    }

    public static boolean stopAndRelease(Activity context) {
        ViewGroup decor = (ViewGroup) Logger2.getContentRoot(context).findViewById(android.R.id.content);
        // only acts when the player view is attached to the content root
        if (decor.findViewById(2131362292) != null) {
            Logger2.releaseResources(context);

            // The secondary listener must be a GSYBaseVideoPlayer, or the cast below throws.
            PlaybackStatus secondaryListener = SmallScreenPlayerManager.getInstance().getSecondaryListener();
            if (secondaryListener != null) {
                GSYBaseVideoPlayer smallPlayer = (GSYBaseVideoPlayer) SmallScreenPlayerManager.getInstance().getSecondaryListener();
                smallPlayer.j0();
            }

            // True only when the view was found and cleanup ran.
            return true;
        }
        return false;
    }
}
