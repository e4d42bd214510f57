/*
 * Binds one full-screen image card. bind loads the picture, the relative time and the position,
 * wires the menu, time and action buttons, and starts a background lookup that turns GPS metadata
 * into a district address. The lookup job is kept in addressText's tag, so rebinding a recycled
 * holder cancels the previous lookup before starting another. Payload rebinds only refresh the
 * favourite icon, which is read from preferences under the image's cache key.
 */
package app.cleaner.media

import app.adapter.ClickHandler
import media.ImageItem
import app.location6.findNearestDistrict
import app.location6.MediaDetails
import app.location6.MediaLocationUtils
import app.prefs.PrefsStore
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.util2.AppUtils
import app.util5.AppUtil
import app.util5.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.torreno.cleaner.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import stats.ResultUtils

class ImageCardItem(val imageItem: ImageItem, val index: Int, val total: Int) : BindableModel() {
    override fun getViewType(): Int = R.layout.item_image_full_preview
    override fun getBinder(): HolderFactory = HolderFactory { ShuffleItemHolder(it) }

    override fun bind(itemHolder: ModelHolder) {
        val holder = itemHolder as ShuffleItemHolder
        super.bind(holder)
        holder.binding.apply {
            AppUtils.show(simpleLayout)
            AppUtils.show(menuLayout)
            // The bottom bar starts hidden and the menu shown; the close event restores that
            // state (the bar hides itself after it), as on the video card.
            AppUtils.hide(bottomBarView)

            val uri = imageItem.uri
            AppUtil.loadImage(imageView, uri.toString())

            // The timestamp is in seconds and is scaled to milliseconds for timeAgo.
            val timeStr = CommonUtils.timeAgo(imageItem.timestamp * 1000L)
            timeText.text = timeStr

            bottomBarView.closeEvent = {
                AppUtils.show(holder.binding.simpleLayout)
                AppUtils.show(holder.binding.menuLayout)
            }
            moreButton.setOnClickListener(ImageActionListener(this@ImageCardItem, 0))
            indexText.text = index.toString()
            totalText.text = total.toString()
            // Cleared first so a recycled card does not show the previous image's address while
            // the lookup runs.
            addressText.text = ""

            // Shared with the time-click handler. It stays null until readMetadata returns, and
            // for good if the image has no uri.
            val result = Ref.ObjectRef<MediaDetails?>()
            (addressText.tag as? Job)?.cancel()
            // A cancelled job stops at its next suspension point, so an old lookup cannot
            // overwrite the address through withContext.
            addressText.tag = CoroutineScope(Dispatchers.IO).launch {
                val mediaUri = imageItem.uri ?: return@launch
                val metadataResult = MediaLocationUtils.readMetadata(ResultUtils.context, mediaUri)
                result.element = metadataResult

                val latitude = metadataResult.latitude
                val longitude = metadataResult.longitude
                // Without both coordinates, the card keeps an empty address.
                if (latitude == null || longitude == null) {
                    return@launch
                }

                val (province, city, district) = findNearestDistrict(latitude, longitude)
                if (province.isNotEmpty()) {
                    // Example: if province and city are both X and the district is Y, the address
                    // is X-Y. Distinct names give province-city-district.
                    metadataResult.address = if (province == city) {
                        "$city-$district"
                    } else {
                        "$province-$city-$district"
                    }
                    withContext(Dispatchers.Main) {
                        addressText.text = metadataResult.address
                    }
                }
            }
            timeText.setOnClickListener(ClickHandler(holder, this@ImageCardItem, result, 1))
            updateMarkIcon(holder)
            actionButton.setOnClickListener(ImageActionListener(this@ImageCardItem, 1))
        }
    }

    /**
     * Skips the image reload and the address lookup; only the mark icon changes on a payload
     * update.
     */
    override fun bindWithPayloads(itemHolder: ModelHolder, payloads: List<Any>) {
        updateMarkIcon(itemHolder as ShuffleItemHolder)
    }

    fun updateMarkIcon(holder: ShuffleItemHolder) {
        // The stored value is comma-separated, and only its first field matters. "1" or "1,..."
        // shows the filled heart. No prefs, no key, or any other first field shows the border
        // icon.
        val keepValue = PrefsStore.prefs?.getString(imageItem.cacheKey(), null)
        val keepParts = keepValue?.split(",")
        val mark = keepParts?.get(0) ?: "-1"
        if (mark == "1") {
            AppUtils.setTopDrawable(holder.binding.favoriteLabel, R.drawable.ic_favorite_24dp)
        } else {
            AppUtils.setTopDrawable(holder.binding.favoriteLabel, R.mipmap.ic_favorite_border_24dp)
        }
    }
}
