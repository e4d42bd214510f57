package com.torreno.cleaner.video

import android.media.MediaPlayer
import com.torreno.cleaner.common.widget.CustomVideoPlayer
import com.torreno.cleaner.image.DeleteDetailActivity

/** Kind 2: the video of DeleteDetailActivity is ready; the player keeps it and starts playing. */
class VideoPreparedListener(private val kind: Int, private val target: Any) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        val player = (target as DeleteDetailActivity).binding.videoPlayer as CustomVideoPlayer
        player.onPrepared(mp)
        mp.start()
    }
}
