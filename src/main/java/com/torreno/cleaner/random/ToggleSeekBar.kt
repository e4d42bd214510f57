/*
 * Wraps a seek bar layout for an ExoPlayer. The main bar shows progress; while the user drags, a
 * second drag bar and the time labels take its place. Progress is read as a percentage of the
 * player's duration and becomes a seek position only when the drag ends. The caller must set
 * player; while it is null, the duration counts as zero. On detach, any pending hideTask run is
 * removed from handler.
 */
package com.torreno.cleaner.random

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.media3.exoplayer.ExoPlayer
import app.collect.TaskRunner
import com.torreno.cleaner.R
import app.media.DeleteListBinding
import media.formatTime
import app.ext.hide
import app.ext.show

class ToggleSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField val binding: DeleteListBinding

    @JvmField var player: ExoPlayer? = null
    @JvmField val handler = Handler(Looper.getMainLooper())
    val hideTask = TaskRunner(this, 3)

    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.delete_list, this, false)
        addView(root)

        binding = DeleteListBinding.bind(root).also {
            it.mainSeekBar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Mirrors every change onto dragSeekBar and shows the time that progress maps
                    // to; for example, a duration of 200000 ms at progress 25 gives 200000*25/100
                    // = 50000 ms.
                    binding.dragSeekBar.progress = progress
                    val totalDuration = player?.duration ?: '\u0000'.code.toLong()
                    val seek = totalDuration * binding.mainSeekBar.progress / 100
                    binding.elapsedText.text = formatTime(seek)
                    binding.totalText.text = formatTime(player?.duration ?: 0)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    binding.timeLayout.show()
                    binding.dragSeekBar.visibility = View.VISIBLE
                    binding.mainSeekBar.visibility = View.GONE
                    // Swaps in dragSeekBar at the current position, so the visible bar does not
                    // jump when dragging starts.
                    binding.dragSeekBar.progress = seekBar.progress
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    binding.timeLayout.hide()
                    binding.dragSeekBar.visibility = View.GONE
                    binding.mainSeekBar.visibility = View.VISIBLE
                    val totalDuration = player?.duration ?: '\u0000'.code.toLong()
                    val seek =
                        totalDuration * binding.mainSeekBar.progress / 100
                    // Seeks only on release; with no player the call is skipped.
                    player?.seekTo(seek)
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any pending hideTask run, so it cannot fire after the view has left the window.
        handler.removeCallbacks(hideTask)
    }


    fun setProgress(progress: Int) {
        with(binding) {
            mainSeekBar.progress = progress
            dragSeekBar.progress = progress
        }
    }
}
