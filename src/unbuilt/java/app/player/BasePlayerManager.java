/*
 * Base player controller that wraps a PlayerHolder and forwards playback commands to the media3
 * Player behind it. Each command walks the chain player, then ExoPlayerHolder.state, then
 * state.player, and does nothing or returns a default when any link is null. Listeners are held
 * only through weak references, so callers must keep their own strong reference. init must run
 * before postPendingMessage, because it creates the main-thread handler.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.common.Player;

import app.exo.ExoPlayerHolder;
import app.exo.ExoPlayerState;
import app.holder.DefaultPlayerHolder;
import app.holder.PlayerHolder;
import app.listener.PlaybackStatus;
import app.player.actions.PlayerActions;
import video.cache.VideoCacheManager;

import java.lang.ref.WeakReference;

public abstract class BasePlayerManager implements PlayerActions {

    /**
     * Assumed to be an ExoPlayerHolder by every control method; any other PlayerHolder type throws
     * ClassCastException there.
     */
    public PlayerHolder player;
    public WeakReference<PlaybackStatus> secondaryListenerRef;
    /**
     * Weak, so a listener with no other strong reference can be collected, after which getListener
     * returns null.
     */
    public WeakReference<PlaybackStatus> listenerRef;
    public com.flyjingfish.openimagelib.a_2 mainHandler;
    public VideoCacheManager loader;
    public Context context;
    public int videoWidth = 0;
    public int videoHeight = 0;

    public BasePlayerManager() {
        new PlayerEventRunnable(this, 4);
    }

    public final void init() {
        // Bound to the main looper, so messages are handled on the UI thread whatever thread posts
        // them.
        mainHandler = new com.flyjingfish.openimagelib.a_2(this, Looper.getMainLooper(), 2);
        // The no-argument Handler binds to the calling thread's looper, so init must run on a
        // thread that has one.
        handler = new Handler();
    }

    public Handler handler;

    /**
     * Instantiates the configured player class through its no-argument constructor. When none is
     * configured, DefaultPlayerHolder is stored first and then used.
     */
    public PlayerHolder createPlayer() {
        if (com.bumptech.glide.e_2.e == null) {
            com.bumptech.glide.e_2.e = DefaultPlayerHolder.class;
        }
        try {
            return (PlayerHolder) com.bumptech.glide.e_2.e.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when reflection fails, so callers must handle a null holder.
        return null;
    }

    public final boolean isPlaying() {
        if (player != null) {
            ExoPlayerState state = ((ExoPlayerHolder) player).state;
            if (state != null) {
                Player player = state.player;
                if (player != null) {
                    int playbackState = player.getPlaybackState();
                    // Counts as playing only while buffering or ready with playWhenReady set. For
                    // example, STATE_ENDED with playWhenReady true gives false.
                    return (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) &&
                            player.getPlayWhenReady();
                }
            }
        }
        return false;
    }

    public final PlaybackStatus getSecondaryListener() {
        return secondaryListenerRef == null ? null : secondaryListenerRef.get();
    }

    public final PlaybackStatus getListener() {
        return listenerRef == null ? null : listenerRef.get();
    }

    public final long getCurrentPosition() {
        if (player != null) {
            ExoPlayerState state = ((ExoPlayerHolder) player).state;
            if (state != null && state.player != null) {
                return state.player.getCurrentPosition();
            }
        }
        // Also returned when no player exists yet, so 0 cannot tell a fresh start from a missing
        // player.
        return 0;
    }

    public final void postPendingMessage() {
        Message message = new Message();
        message.what = 2;
        // Throws NullPointerException if init has not run.
        mainHandler.sendMessage(message);
    }

    public final void seekPlayer(long msec) {
        if (this.player != null) {
            ExoPlayerState state = ((ExoPlayerHolder) this.player).state;
            if (state != null) {
                Player player = state.player;
                if (player != null) {
                    // Position in milliseconds.
                    player.seekTo(msec);
                }
            }
        }
    }

    public final void setListener(PlaybackStatus listener) {
        listenerRef = new WeakReference<>(listener);
        // Clears the reference entirely, so getListener then returns null without touching a
        // WeakReference.
        if (listener == null) {
            listenerRef = null;
        }
    }

    public void unmute() {
        if (player != null) {
            ExoPlayerState state = ((ExoPlayerHolder) player).state;
            if (state != null) {
                Player player = state.player;
                if (player != null) {
                    // Volume 1.0 is the player's full level.
                    player.setVolume(1.0f);
                }
            }
        }
    }

    public final void play() {
        if (player != null) {
            ExoPlayerState state = ((ExoPlayerHolder) player).state;
            if (state != null) {
                Player player = state.player;
                if (player != null) {
                    // Playback begins only once the player reaches the ready state.
                    player.setPlayWhenReady(true);
                }
            }
        }
    }
}
