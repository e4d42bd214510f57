/*
 * Binds one media page: it shows the menu and hides the bottom bar, fills in the relative time,
 * position and total, starts a background place-name lookup and wires up click listeners. One
 * ExoPlayer and a mute flag live in the companion and are shared by all items. Payload 2 releases
 * whichever player exists and builds one for this item, while payload 1 only refreshes the collect
 * icon. unbind cancels the seek bar's pending hide task.
 */
package app.cleaner.media

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.adapter.ClickHandler
import app.callbacks.ThunkAction
import app.context.AppContextHolder
import app.location6.findNearestDistrict
import app.location6.MediaDetails
import app.location6.MediaLocationUtils
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.prefs.PrefsStore
import app.ui.adapter.ViewHolderFactory
import app.util2.AppUtils
import app.util5.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.torreno.cleaner.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageItem(
    val imageItem: media.ImageItem,
    private val position: Int,
    private val total: Int,
    ): BindableModel() {
    private val layoutRes =  R.layout.advanced_layout12
    private val itemSpec: HolderFactory = ViewHolderFactory(19)

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as ImageItemHolder
        val binding = holder.binding
        val itemDrawable = binding.simpleLayout
        AppUtils.show(itemDrawable)
        val buttonList = binding.menuLayout
        AppUtils.show(buttonList)
        val captionBottomMargin = binding.bottomBarView
        AppUtils.hide(captionBottomMargin)
        // The timestamp is taken as seconds and widened to milliseconds as a Long, so 1700000000
        // becomes 1700000000000 before timeAgo.
        binding.timeText.text = CommonUtils.timeAgo(imageItem.timestamp * 1000L)
        captionBottomMargin.closeEvent = ThunkAction(holder, 4)
        binding.optionText.setOnClickListener(ItemClickListener(this, 0))
        binding.positionText.text = position.toString()
        binding.totalText.text = total.toString()
        // Clearing the text and tagging the view with this item lets the background lookup below
        // detect that the holder was rebound before it finished.
        binding.locationText.text = ""
        binding.locationText.tag = imageItem
        // The same Ref goes to the timeText click handler; its element stays null until the IO
        // lookup assigns it.
        val metadata = Ref.ObjectRef<MediaDetails>()
        CoroutineScope(Dispatchers.IO).launch {
            val contentUri = imageItem.uri
            if (contentUri != null) {
                metadata.element = MediaLocationUtils.readMetadata(AppContextHolder.appContext, contentUri)
                val lat = metadata.element.latitude
                val long = metadata.element.longitude
                if (lat != null && long != null) {
                    val district = findNearestDistrict(lat, long)
                    // An empty first name skips the update. A repeated first and second name is
                    // written once, so ("A","A","C") gives "A-C" and ("A","B","C") gives "A-B-C".
                    if (district.first.isNotEmpty()) {
                        if (district.first == district.second) {
                            metadata.element.address = "${district.second}-${district.third}"
                        } else {
                            metadata.element.address = "${district.first}-${district.second}-${district.third}"
                        }
                        withContext(Dispatchers.Main) {
                            // This is a reference check: if the view now belongs to another item,
                            // the stale address is dropped.
                            if (binding.locationText.tag === imageItem) {
                                binding.locationText.text = metadata.element.address
                            }
                        }
                    }
                }
            }
        }
        binding.timeText.setOnClickListener(ClickHandler(holder, this, metadata, 2))
        updateMenuState(holder)
        holder.itemView.setOnClickListener(PlayerClickListener(holder, 0))
        binding.volumeIcon.setOnClickListener(PlayerClickListener(holder, 1))
        binding.actionText.setOnClickListener(ItemClickListener(this, 1))
    }

    override fun bindWithPayloads(holder: ModelHolder, payloads: MutableList<Any>) {
        holder as ImageItemHolder
        for (item in payloads) {
            if (item == 1) {
                updateMenuState(holder)
            }
            else if (item == 2) {
                // Whatever player the shared slot holds, possibly from another page, is stopped
                // and released before it is replaced.
                player?.stop()
                player?.release()
                player = ExoPlayer.Builder(holder.itemView.context).build()
                val mediaItem = MediaItem.fromUri(imageItem.uri.toString())
                player?.setMediaItem(mediaItem)
                player?.prepare()
                player?.playWhenReady = true
                player?.repeatMode = Player.REPEAT_MODE_ONE
                player?.addListener(PlaybackListener(holder))
                holder.binding.playerView.player = player
                // Volume and icon follow the companion mute flag, so the setting carries over to
                // the next player built.
                player?.volume = if (muted) 0.0f else 1.0f
                if (muted) {
                    holder.binding.volumeIcon.setImageResource(R.drawable.ic_mute)
                } else {
                    holder.binding.volumeIcon.setImageResource(R.drawable.ic_voice)
                }
            }
        }
    }

    override fun unbind(holder: ModelHolder) {
        super.unbind(holder)
        holder as ImageItemHolder
        holder.binding.seekBar.handler.removeCallbacks(holder.binding.seekBar.hideTask)
    }

    override fun getViewType(): Int {
        return layoutRes
    }

    override fun getBinder(): HolderFactory {
        return itemSpec
    }

    fun updateMenuState(holder: ImageItemHolder) {
        // The preference under the item's key is comma-separated, with the collect flag first. A
        // missing preference gives "-1", and only "1" selects the pressed drawable.
        val value = PrefsStore.prefs?.getString(imageItem?.key(), null)
        val fav = value?.split(",")?.get(0) ?: "-1"
        if (fav == "1") {
            AppUtils.setTopDrawable(holder.binding.collectText, R.drawable.ic_collect_press)
        } else {
            AppUtils.setTopDrawable(holder.binding.collectText, R.drawable.ic_collect_normal)
        }
    }

    companion object {
        /**
         * Null until the first payload 2; PlaybackListener reads it to drive the seek bar.
         */
        var player: ExoPlayer? = null
        var muted: Boolean = false
    }
}
