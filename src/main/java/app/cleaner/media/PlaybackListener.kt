/*
 * Keeps one holder's play icon and seek bar in step with the shared player. The icon shows while
 * paused, and the seek bar's pending hide task is cancelled and reposted only while playing.
 */
package app.cleaner.media

import androidx.media3.common.Player
import app.util2.AppUtils

class PlaybackListener(val holder: ImageItemHolder): Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val binding = holder.binding
        AppUtils.setVisible(binding.iconPlay, !isPlaying)
        val player = app.cleaner.media.ImageItem.player
        binding.seekBar.player = player
        binding.seekBar.handler.removeCallbacks(binding.seekBar.hideTask)
        if (player != null && player.isPlaying) {
            binding.seekBar.handler.post(binding.seekBar.hideTask)
        }
    }
}
