/*
 * Shows one media bucket with its name, how many images it holds and a preview of its first image
 * in a rounded image view. Bind expects a BucketHolder; any other holder throws ClassCastException
 * at the cast.
 */
package app.cleaner.media

import android.widget.TextView
import media.ImageItem
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import app.ext.dpToPxInt
import app.util5.loadImage
import com.factory.framework.ui.RoundAspectRatioImageView
import com.torreno.cleaner.R

class BucketItem(val bucketName: String,
                 val imageItems: List<ImageItem>): BindableModel() {
    private val layoutRes = R.layout.new_text_layout25
    private val itemSpec: HolderFactory = ViewHolderFactory(12)

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as BucketHolder
        val binding = holder.binding
        (binding.second as TextView).text = imageItems.size.toString()
        (binding.fourth as TextView).text = bucketName
        // An empty list shows "0" and the placeholder drawable. Otherwise only the first item's
        // uri is loaded, with 12 dp converted to pixels passed alongside.
        val first = imageItems.firstOrNull()
        val imageView = binding.third as RoundAspectRatioImageView
        if (first == null) {
            imageView.setImageResource(R.drawable.ic_media_placeholder)
        } else {
            imageView.loadImage(first.uri.toString(), 12.dpToPxInt())
        }
    }

    override fun getViewType(): Int {
        return layoutRes
    }

    override fun getBinder(): HolderFactory {
        return itemSpec
    }

}
