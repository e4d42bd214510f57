/*
 * Wraps one row of a mixed list: a YearCard, a group-title string, a list of images shown as a
 * nested strip, or a single image thumbnail. Each constructor fixes the kind, the payload, the
 * layout resource and a holder factory together. The list uses the layout as the view type and the
 * factory to create holders, then calls bind, which casts the holder and the payload back to that
 * kind's types. A nested-group row builds one thumbnail row per image for its inner adapter.
 */
package app.yearcard.ui

import android.widget.TextView

import app.callbacks.ClickHandler
import app.cleaner.media.NestedGroupHolder
import app.cleaner.media.PlaceholderHolder
import app.cleaner.media.ThumbnailHolder
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ItemAdapter
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import app.util2.AppUtils

import com.bumptech.glide.Glide
import com.factory.framework.ui.RoundAspectRatioImageView
import com.torreno.cleaner.year.YearCard

import media.ImageItem
import com.torreno.cleaner.R

/**
 * 混合列表条目
 *
 */
class HomeListItem : BindableModel {

    // 条目类型：0年卡, 1分组标题, 2嵌套组, 3缩略图
    private val type: Int
    private val data: Any // YearCard | String(分组) | List<ImageItem> | ImageItem
    private val layoutRes: Int
    private val factory: HolderFactory

    /** The images of a nested-group row (type 2), which its restore click hands on. */
    val items: List<*> get() = data as List<*>

    /**
     * The four constructors are the only place type is set, and bind's casts assume the holder
     * came from the factory chosen here alongside it.
     */
    constructor(yearCard: YearCard) {
        type = 0; data = yearCard; layoutRes = R.layout.item_year_card
        factory = ViewHolderFactory(3)
    }

    constructor(group: String) {
        type = 1; data = group; layoutRes = R.layout.item_group_title
        factory = ViewHolderFactory(10)
    }

    constructor(imageItems: List<ImageItem>) {
        type = 2; data = imageItems; layoutRes = R.layout.item_nested_group
        factory = ViewHolderFactory(23)
    }

    constructor(imageItem: ImageItem) {
        type = 3; data = imageItem; layoutRes = R.layout.item_nested_thumb
        factory = ViewHolderFactory(24)
    }

    /**
     * Returning the layout id as the view type means rows that share a layout also share recycled
     * holders.
     */
    override fun getViewType(): Int = layoutRes
    override fun getBinder(): HolderFactory = factory

    override fun bind(holder: ModelHolder) {
        when (type) {
            0 -> {
                // Each branch casts the holder to the class its kind expects, and a holder of
                // another class throws ClassCastException; super.bind runs before the views are
                // filled.
                val h = holder as YearCardViewHolder
                super.bind(h)
                val b = h.binding
                val card = data as YearCard
                (b.photoCount as TextView).text = card.photoNum.toString()
                (b.videoCount as TextView).text = card.videoNum.toString()
                (b.totalPhotoCount as TextView).text = card.totalPhotoNum.toString()
                (b.totalVideoCount as TextView).text = card.totalVideoNum.toString()
                // The boundaries are inclusive: 5000 photos gives tier 1, 5001 gives tier 2, 80000
                // gives tier 4 and 80001 gives tier 5.
                val level = when {
                    card.totalPhotoNum <= 5000 -> AppUtils.getStringRes(R.string.year_tier_1)
                    card.totalPhotoNum <= 15000 -> AppUtils.getStringRes(R.string.year_tier_2)
                    card.totalPhotoNum <= 35000 -> AppUtils.getStringRes(R.string.year_tier_3)
                    card.totalPhotoNum <= 80000 -> AppUtils.getStringRes(R.string.year_tier_4)
                    else -> AppUtils.getStringRes(R.string.year_tier_5)
                }
                (b.levelText as TextView).text = level
            }
            1 -> {
                val h = holder as PlaceholderHolder
                super.bind(h)
                h.binding.label.text = data as String
            }
            2 -> {
                val h = holder as NestedGroupHolder
                super.bind(h)
                val b = h.binding
                val images = data as List<ImageItem>
                (b.countText as TextView).text = images.size.toString()
                (b.actionText as TextView).setOnClickListener(ClickHandler(this, 8))
                // Every bind creates fresh thumbnail items, one HomeListItem(ImageItem) per image,
                // and replaces the nested adapter's list; an empty list shows a count of 0 and no
                // thumbnails.
                ItemAdapter.setItems(h.nestedAdapter, images.map { HomeListItem(it) })
            }
            else -> {
                val h = holder as ThumbnailHolder
                super.bind(h)
                val b = h.binding
                val img = data as ImageItem
                Glide.with(b.second as RoundAspectRatioImageView).load(img.uri)
                    .into(b.second as RoundAspectRatioImageView)
            }
        }
    }
}
