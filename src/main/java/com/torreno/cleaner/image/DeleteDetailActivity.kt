/*
 * Shows one image or video passed in the launching intent and lets the user mark it for deletion
 * or keeping. onCreate builds the view holder by hand, wires the three buttons to
 * DetailClickListener, and reads the item from the intent. It then sets button visibility from the
 * stored status through updateButtons, and either plays the video in the custom player or loads
 * the image. The player's MediaPlayer is paused in onPause and stopped and released in onDestroy,
 * each step guarded by the player's isPrepared flag. updateButtons reads the item field, which
 * onCreate sets before its first call.
 */
package com.torreno.cleaner.image

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.factory.framework.base.BaseToolbarActivity
import com.hjq.bar.TitleBar
import com.torreno.cleaner.common.widget.CustomVideoPlayer
import com.torreno.cleaner.video.VideoPreparedListener
import imagepage.DetailClickListener
import app.util5.loadImage
import media.ImageItem
import screens.DetailViews
import app.ext.hide
import util.preferences
import app.ext.show
import com.torreno.cleaner.R

class DeleteDetailActivity : BaseToolbarActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set once in onCreate from the "item" extra. It is null when the extra is absent; in that
     * case the image branch runs and updateButtons looks up a null key.
     */
    var item: ImageItem? = null
    lateinit var binding: DetailViews

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_delete_detail, null, false)
        // Each lookup throws a NullPointerException naming the missing resource. The bottom layout
        // and the title bar are only checked for presence and are not kept.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.bottom_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottom_layout))
        val delete = ViewBindings.findChildViewById<TextView>(view, R.id.delete_btn)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.delete_btn))
        val imageIv = ViewBindings.findChildViewById<ImageView>(view, R.id.image_iv)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.image_iv))
        val keep = ViewBindings.findChildViewById<TextView>(view, R.id.keep)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.keep))
        ViewBindings.findChildViewById<TitleBar>(view, R.id.page_title_bar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.page_title_bar))
        val actionText = ViewBindings.findChildViewById<TextView>(view, R.id.right_text)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.right_text))
        val videoPlayer = ViewBindings.findChildViewById<CustomVideoPlayer>(view, R.id.play_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.play_view))
        // The inflated root must be a ConstraintLayout, otherwise this cast throws.
        val layout = view as ConstraintLayout
        binding = DetailViews(layout, delete, imageIv, keep, actionText, videoPlayer, 1)
        setContentView(layout)

        binding.actionText.setOnClickListener(DetailClickListener(this, 0))
        binding.delete.setOnClickListener(DetailClickListener(this, 1))
        binding.keep.setOnClickListener(DetailClickListener(this, 2))

        // API 33 and newer use the typed getParcelableExtra overload. Older releases fall back to
        // the untyped one, which is deprecated from API 33 on.
        item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "item",
                ImageItem::class.java
            )
        } else {
            intent.getParcelableExtra("item")
        }
        // Runs before media setup so the delete and keep buttons reflect the stored status when
        // the screen first shows.
        updateButtons()
        val current=item
        // A null item is not a video, so it goes to the image branch, where item?.uri.toString()
        // yields the text "null".
        if(current?.isVideo==true){
            binding.videoPlayer.show()
            binding.imageIv.hide()

            binding.videoPlayer.setMediaController(MediaController(this))
            binding.videoPlayer.setVideoURI(item?.uri)
            binding.videoPlayer.setOnPreparedListener(VideoPreparedListener(2, this))
        }else{
            binding.videoPlayer.hide()
            binding.imageIv.show()
            binding.imageIv.loadImage(item?.uri.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val player = binding.videoPlayer
        val am = player.mediaPlayer
        // MediaPlayer.stop is only valid on a prepared player, so it is guarded by the flag.
        // release runs in every case, including image items whose player was never given a URI.
        if (player.isPrepared) {
            am.stop()
            player.isPrepared = false
        }
        am.release()
    }

    override fun onPause() {
        super.onPause()
        val player = binding.videoPlayer
        // Pausing is limited to a player that is prepared and playing, so an image item or a video
        // that is still loading is left alone.
        if (player.isPrepared) {
            if (player.mediaPlayer.isPlaying) {
                player.mediaPlayer.pause()
            }
        }
    }

    fun updateButtons() {
        val id = item?.key()
        val imageValue = preferences?.getString(id,null)
        // The status is the first comma-separated field of the preference stored under the item's
        // key. A stored "1,..." gives ss = "1", and a missing entry becomes "-1".
        val ss = if (imageValue != null) imageValue.split(",")[0] else "-1"
        // Status "1" shows only Keep, and "2" or no entry shows only Delete. Any other value
        // matches no branch and leaves visibility as it was.
        when (ss) {
            "1" -> {
                binding.delete.hide()
                binding.keep.show()
            }
            "2", "-1" -> {
                binding.delete.show()
                binding.keep.hide()
            }
        }
    }
}
