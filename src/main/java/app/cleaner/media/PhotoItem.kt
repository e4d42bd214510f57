/*
 * Grid cell model for one image. A full bind loads the image from its uri and shows its checked
 * state by making one view visible and setting another view's selected flag.
 */
package app.cleaner.media

import com.torreno.cleaner.R
import app.recycler.models.HolderFactory
import app.ext.setVisible
import media.ImageItem
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import app.util5.AppUtil

class PhotoItem(val imageItem: ImageItem) : BindableModel() {
    override fun getViewType(): Int = R.layout.photo

    override fun getBinder(): HolderFactory = ViewHolderFactory(14)

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as PhotoHolder
        val binding = holder.binding
        AppUtil.loadImage(binding.third, imageItem.uri.toString(), 0)
        binding.second.setVisible(imageItem.isChecked)
        binding.fourth.isSelected = imageItem.isChecked
    }

    /**
     * The payload bind skips the image load and redraws only the checked state, so toggling a
     * check does not reload the thumbnail.
     */
    override fun bindWithPayloads(holder: ModelHolder, payloads: MutableList<Any>) {
        super.bindWithPayloads(holder, payloads)
        holder as PhotoHolder
        val binding = holder.binding
        binding.second.setVisible(imageItem.isChecked)
        binding.fourth.isSelected = imageItem.isChecked
    }
}
