/*
 * Month card model that shows how many images a month holds, a progress value and a thumbnail of
 * its first image. A full bind also loads the thumbnail and sets the click handler, while a
 * payload bind refreshes only the count and the progress, which is read from the preferences
 * store.
 */
package app.cleaner.media

import app.recycler.models.HolderFactory
import app.callbacks.ClickHandler
import media.ImageItem
import app.prefs.PrefsStore
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import app.util.AppUtils
import app.util5.AppUtil
import com.torreno.cleaner.R

class MonthGroupItem(
    val items: ArrayList<ImageItem>,
    val year: Int,
    val month: Int
) : BindableModel() {
    override fun getViewType(): Int = R.layout.photo_grid

    override fun getBinder(): HolderFactory = ViewHolderFactory(15)

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as MonthHolder
        val binding = holder.binding

        binding.second.text = items.size.toString()
        binding.third.month = month
        binding.third.progress = getProgress()

        val first = items.firstOrNull()
        if (first == null) {
            // An empty month shows an error icon instead of a thumbnail.
            binding.fourth.setImageResource(R.drawable.ic_error_black_24dp)
        } else {
            AppUtil.loadImage(
                binding.fourth,
                first.uri.toString(),
                AppUtils.dpToPxInt(12)
            )
        }

        holder.itemView.setOnClickListener(ClickHandler(this, 6))
    }

    override fun bindWithPayloads(holder: ModelHolder, payloads: MutableList<Any>) {
        super.bindWithPayloads(holder, payloads)
        holder as MonthHolder
        val binding = holder.binding
        binding.second.text = items.size.toString()
        binding.third.month = month
        binding.third.progress = getProgress()
    }

    fun getProgress(): Int {
        if (items.isEmpty()) return 0
        // An image counts as done when the preferences hold any string under its key.
        val done = items.count { PrefsStore.prefs?.getString(it.prefKey(), null) != null }
        // Integer division rounds the percent down: 2 of 3 done gives 66.
        return done * 100 / items.size
    }
}
