package com.torreno.cleaner.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.MediaController
import android.widget.VideoView
import app.callbacks.ClickHandler

/**
 * A VideoView that keeps its [mediaPlayer] once prepared ([isPrepared]) and its
 * [mediaController]; a tap shows or hides the controller.
 */
class CustomVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : VideoView(context, attrs, defStyleAttr) {
    /** An unused player until the video is prepared, so release() is always safe. */
    var mediaPlayer: MediaPlayer = MediaPlayer()
    var isPrepared = false
    @JvmField var mediaController: MediaController? = null

    init {
        setOnClickListener(ClickHandler(this, 9))
    }

    override fun setMediaController(controller: MediaController?) {
        super.setMediaController(controller)
        mediaController = controller
    }

    /** Takes the prepared player in place of the unused one. */
    fun onPrepared(player: MediaPlayer) {
        if (player !== mediaPlayer) mediaPlayer.release()
        mediaPlayer = player
        isPrepared = true
    }

    // The tap goes to the click listener alone (VideoView would toggle the controller as well).
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_UP) performClick()
        return true
    }
}
