/*
 * Maps an integer code to the ModelHolder subclass that wraps an inflated item view. The code is
 * fixed at construction, and each create call returns a new holder for the view it is given. Codes
 * 0 and 1 match the two forms of EmptyTextItem. Codes 8 and 11 also check the layout for a
 * required child view and throw before returning if it is missing.
 */
package app.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.IconRowBinding
import app.binding2.SingleRowBinding
import app.cleaner.media.AlbumHolder
import app.cleaner.media.AlbumListHolder
import app.cleaner.media.BucketHolder
import app.cleaner.media.CountHolder
import app.cleaner.media.CountryHolder
import app.cleaner.media.DateHeaderHolder
import app.cleaner.media.DetailHolder
import app.cleaner.media.FoldItemHolder
import app.cleaner.media.GoAnotherHolder
import app.cleaner.media.GroupThumbHolder
import app.cleaner.media.ImageItemHolder
import app.cleaner.media.ImageItemHolder2
import app.cleaner.media.MonthHolder
import app.cleaner.media.NestedGroupHolder
import app.cleaner.media.PhotoHolder
import app.cleaner.media.PlaceholderHolder
import app.cleaner.media.SectionTitleHolder
import app.cleaner.media.SelectableImageHolder
import app.cleaner.media.ShuffleItemHolder
import app.cleaner.media.SimilarImageHolder
import app.cleaner.media.SubtitleHolder
import app.cleaner.media.ThumbnailHolder
import app.cleaner.media.TitleHolder
import app.yearcard.ui.SummaryViewHolder
import app.yearcard.ui.YearCardViewHolder
import com.factory.framework.ui.RoundAspectRatioImageView
import com.torreno.cleaner.R
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import recycler.TextHolder

/**
 * The type is read on every create call and, being a val, stays the same for the life of the
 * factory.
 */
class ViewHolderFactory(@JvmField val type: Int) :
    HolderFactory {
    override fun create(view: View): ModelHolder {
        when (type) {
            0 -> {
                return EmptyTextHolder(view)
            }

            1 -> {
                return TextItemHolder(view)
            }

            2 -> {
                // The desc child is looked up here and stored on the holder, so TextHolder itself
                // does not find it.
                val h = TextHolder(view)
                h.textView = view.findViewById(R.id.desc)
                return h
            }

            3 -> {
                return YearCardViewHolder(view)
            }

            4 -> {
                return SummaryViewHolder(view)
            }

            5 -> {
                return AlbumHolder(view)
            }

            6 -> {
                return TitleHolder(view)
            }

            7 -> {
                return SubtitleHolder(view)
            }

            8 -> {
                val holder = SectionTitleHolder(view)
                // Fails at holder creation when the layout lacks new_album_text, and names that
                // id's resource in the message, so a wrong layout shows up here instead of at bind
                // time.
                if (ViewBindings.findChildViewById<TextView>(view, R.id.new_album_text) == null) {
                    val s = "Missing required view with ID: " +
                            view.resources.getResourceName(R.id.new_album_text)
                    throw NullPointerException(s)
                }
                // The root must be a LinearLayout, or this cast throws ClassCastException.
                val layout = view as LinearLayout
                SingleRowBinding(layout, 0)
                return holder
            }

            9 -> {
                return CountryHolder(view)
            }

            10 -> {
                return PlaceholderHolder(view)
            }

            11 -> {
                val holder = FoldItemHolder(view)
                // Same check as code 8, but for the cover image view.
                if (ViewBindings.findChildViewById<RoundAspectRatioImageView>(view, R.id.cover) == null) {
                    val s = "Missing required view with ID: " +
                            view.resources.getResourceName(R.id.cover)
                    throw NullPointerException(s)
                }
                // The root again has to be a LinearLayout.
                val layout = view as LinearLayout
                IconRowBinding(layout)
                return holder
            }

            12 -> {
                return BucketHolder(view)
            }

            13 -> {
                return SimilarImageHolder(view)
            }

            14 -> {
                return PhotoHolder(view)
            }

            15 -> {
                return MonthHolder(view)
            }

            16 -> {
                return ImageItemHolder2(view)
            }

            17 -> {
                return GoAnotherHolder(view)
            }

            18 -> {
                return ShuffleItemHolder(view)
            }

            19 -> {
                return ImageItemHolder(view)
            }

            20 -> {
                return AlbumListHolder(view)
            }

            21 -> {
                return DateHeaderHolder(view)
            }

            22 -> {
                return SelectableImageHolder(view)
            }

            23 -> {
                return NestedGroupHolder(view)
            }

            24 -> {
                return ThumbnailHolder(view)
            }

            25 -> {
                return GroupThumbHolder(view)
            }

            26 -> {
                return DetailHolder(view)
            }

            else -> {
                // Every code not listed above, negatives included, yields a CountHolder instead of
                // failing.
                return CountHolder(view)
            }
        }
    }

}
