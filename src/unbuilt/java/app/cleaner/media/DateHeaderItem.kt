package app.cleaner.media

import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import app.hash.HashUtils

class DateHeaderItem(private val dateText: String) : BindableModel() {
    override val layoutId = R.layout.activity_gallery

    override val viewType = ViewHolderFactory(21)

    /**
     * Equal date text always gives the same id. -1 is skipped because it is RecyclerView.NO_ID.
     */
    init {
        // Stable id from the header key and the date text
        val bytes = HashUtils.hash("similar_date_header")
        val hash = bytes * 31 + HashUtils.hash(dateText)
        if (hash != -1L) itemId = hash
    }

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as DateHeaderHolder
        holder.binding.dateTv.text = dateText
    }
}
