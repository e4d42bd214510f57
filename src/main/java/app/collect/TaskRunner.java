package app.collect;


import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.torreno.cleaner.random.ToggleSeekBar;

/**
 * A single Runnable that branches on kind; kind 3 polls a ToggleSeekBar's player position. Each kind
 * expects a target of the type its branch casts to; a mismatch throws ClassCastException at run time.
 * (The location SDK's kinds moved to TaskRunnerSdkRoles.)
 */
public final class TaskRunner implements Runnable {
  public final int kind;

  public final Object target;

  public TaskRunner(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 3: {
        ToggleSeekBar seekBar = (ToggleSeekBar) target;
        ExoPlayer current = seekBar.player;
        if (current != null) {
          current.isReleased();
        }
        ExoPlayer exoPlayer = seekBar.player;
        // Polling continues only while a player is attached and not released.
        if (exoPlayer == null || !exoPlayer.isReleased()) {
          Player p = seekBar.player;
          if (p != null) {
            if (p.isPlaying() || p.getPlaybackState() == Player.STATE_READY) {
              long pos = p.getCurrentPosition();
              long duration = p.getDuration();
              // A zero or negative duration is skipped, which covers unknown lengths and division
              // by zero. The product is taken in long to avoid overflow. For example, 30000 ms of
              // 120000 ms gives 25.
              if (duration > 0L) {
                seekBar.binding.dragSeekBar.setProgress((int) (pos * 100 / duration));
              }
            }
            // keeps polling the playback position while a player is attached
            seekBar.handler.postDelayed(this, 800L);
          }
        }
        return;
      }
      default:
        break;
    }
  }
}
