/*
 * Header row model that shows one date string. Its item id comes from a fixed key and that string,
 * so headers with the same text get the same id on every list refresh.
 */
package app.cleaner.media

import com.torreno.cleaner.R
import app.recycler.models.HolderFactory
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import app.svga.HashUtils

class DateHeaderItem(private val dateText: String) : BindableModel() {
    override fun getViewType(): Int = R.layout.activity_gallery

    override fun getBinder(): HolderFactory = ViewHolderFactory(21)

    init {
        // Stable id from the header key and the date text
        val bytes = HashUtils.hash("similar_date_header")
        val hash = bytes * 31 + HashUtils.hash(dateText)
        // A hash of -1 is skipped, which leaves itemId as the base class set it.
        if (hash != -1L) itemId = hash
    }

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as DateHeaderHolder
        holder.binding.dateTv.text = dateText
    }
}
