/*
 * Backs the play and volume buttons of an ImageItemHolder. It reads the shared player's current
 * state to decide which way to flip it, then updates that holder's icons to match.
 */
package app.cleaner.media

import android.view.View
import app.util2.AppUtils
import com.torreno.cleaner.R

/**
 * kind 0 toggles play and pause. Any other kind toggles volume between 0 and 1. Both act on the
 * shared app.cleaner.media.ImageItem.player.
 */
class PlayerClickListener(val owner: ImageItemHolder, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Comparing isPlaying with true treats a null player as paused.
                val playing = app.cleaner.media.ImageItem.player?.isPlaying == true
                if (playing) {
                    app.cleaner.media.ImageItem.player?.playWhenReady = false
                    AppUtils.show(owner.binding.iconPlay)
                } else {
                    app.cleaner.media.ImageItem.player?.playWhenReady = true
                    AppUtils.hide(owner.binding.iconPlay)
                }
            }
            else -> {
                // Only an exact volume of 0 counts as muted. The muted flag records the choice on
                // ImageItem alongside the shared player.
                val mute = app.cleaner.media.ImageItem.player?.volume == 0f
                if (mute) {
                    app.cleaner.media.ImageItem.player?.volume = 1f
                    owner.binding.volumeIcon.setImageResource(R.mipmap.ic_volume_up_black_24dp)
                    app.cleaner.media.ImageItem.muted = false
                } else {
                    app.cleaner.media.ImageItem.player?.volume = 0f
                    owner.binding.volumeIcon.setImageResource(R.mipmap.ic_volume_off_black_24dp)
                    app.cleaner.media.ImageItem.muted = true
                }
            }
        }
    }
}
