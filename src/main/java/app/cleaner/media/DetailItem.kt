/*
 * Fills one detail row for an ImageItem: cover thumbnail, date, duration, original size, estimated
 * compressed size and a tip that a stored flag controls. Every value is read from the item each
 * time bind runs. The only outside state is the string stored in MapUtils.prefs under the item's
 * id.
 */
package app.cleaner.media

import android.widget.TextView
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import app.util2.AppUtils
import app.util5.AppUtil
import app.gallery2.DateFormatter
import app.video.BitrateCalculator
import com.factory.framework.ui.RoundAspectRatioImageView
import media.ImageItem
import app.utils.MapUtils
import com.torreno.cleaner.R

class DetailItem(
    val imageItem: ImageItem
) : BindableModel() {
    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        val detailHolder = holder as DetailHolder
        val binding = detailHolder.binding
        AppUtil.loadImage(
            binding.image as RoundAspectRatioImageView,
            imageItem.path.toString(),
            0
        )
        binding.date.text =
            DateFormatter.format(imageItem.dateMillis)
        // durationSeconds is multiplied by 1000 before formatting, so a value of 90 reaches the
        // formatter as 90000.
        binding.duration.text =
            DateFormatter.formatDuration(
                imageItem.durationSeconds * 1000
            )
        // The size line is a resource format string with the human-readable file size filled in.
        binding.size.text = String.format(
            AppUtils.getStringRes(2131886891),
            AppUtil.formatFileSize(imageItem.size)
        )
        // Shows BitrateCalculator's estimate for this item, formatted the same way as the original
        // size so the two can be compared.
        binding.compressedSize.text = AppUtil.formatFileSize(
            BitrateCalculator.estimateOutputSize(
                imageItem,
                0
            )
        )
        // The tip shows only when the stored flag for this item's id is "1".
        AppUtils.setVisible(
            binding.compressedTip as TextView,
            MapUtils.prefs?.getString(imageItem.id.toString(), null) == "1"
        )
    }

    override fun getViewType(): Int {
        return layoutRes
    }

    override fun getBinder(): HolderFactory {
        return holderFactory
    }

    val layoutRes = R.layout.detail
    val holderFactory: ViewHolderFactory = ViewHolderFactory(26)
}
