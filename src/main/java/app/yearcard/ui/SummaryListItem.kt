/*
 * Builds one row of the yearly overview list; the constructor int picks the layout and holder
 * factory in init and also picks the branch bind takes. Kind 0 fills a summary card from
 * MediaRepository with a video count, the total video minutes, that total turned into a film
 * count, and a screenshot count. The film and minute numbers are each drawn at double size by a
 * TextSizeSpan. Kinds 1 and 2 only run the base bind.
 */
package app.yearcard.ui

import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.widget.TextView

import app.cleaner.media.FoldItemHolder
import app.cleaner.media.SectionTitleHolder
import app.gallery2.MediaRepository
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import app.util2.AppUtils
import com.torreno.cleaner.R

/**
 * 年度总览列表条目
 *
 */
class SummaryListItem(private val type: Int) : BindableModel() {

    private val layoutRes: Int
    private val factory: HolderFactory

    init {
        when (type) {
            1 -> { layoutRes = R.layout.item_new_album; factory = ViewHolderFactory(8) }
            2 -> { layoutRes = R.layout.item_fold_new_album; factory = ViewHolderFactory(11) }
            else -> { layoutRes = R.layout.item_year_summary; factory = ViewHolderFactory(4) }
        }
    }

    override fun getViewType(): Int = layoutRes
    override fun getBinder(): HolderFactory = factory

    override fun bind(holder: ModelHolder) {
        when (type) {
            0 -> {
                val h = holder as SummaryViewHolder
                super.bind(h)
                // 1735689600 秒即 2025-01-01 00:00:00 UTC
                val videos = if (MediaRepository.loaded.get()) {
                    MediaRepository.videos.filter { it.dateAdded >= 1735689600L && it.isVideo }
                } else emptyList()

                val binding = h.binding
                (binding.videoCount as TextView).text = "${videos.size}"
                var totalDurationMs = 0L
                for (v in videos) totalDurationMs += v.duration

                // 总分钟数按每部电影90分钟折算
                val totalMin = totalDurationMs / 60000
                // Integer division, then plus one: 0 minutes gives 1, 89 minutes gives 1, 90 gives
                // 2 and 200 gives 3.
                val movieNum = totalMin / 90 + 1
                val movieCount = binding.movieCount as TextView
                val movieText = AppUtils.getStringRes(R.string.year_movie_count).format(movieNum.toString())
                // The span covers the first place the number's digits appear in the formatted
                // text, so the string template must contain the number for indexOf to find it.
                val idx1 = movieText.indexOf(movieNum.toString())
                val ss1 = SpannableString(movieText)
                // The enlarged size is twice the view's current text size in pixels.
                ss1.setSpan(TextSizeSpan(movieCount.textSize * 2f), idx1, idx1 + movieNum.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                movieCount.text = ss1
                movieCount.gravity = Gravity.CENTER
                movieCount.includeFontPadding = false

                // 总分钟数
                val minis = binding.minis as TextView
                // The minutes line repeats the same steps as the film line, using totalMin in
                // place of movieNum.
                val minText = AppUtils.getStringRes(R.string.year_minutes).format(totalMin.toString())
                val idx2 = minText.indexOf(totalMin.toString())
                val ss2 = SpannableString(minText)
                ss2.setSpan(TextSizeSpan(minis.textSize * 2f), idx2, idx2 + totalMin.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                minis.text = ss2
                minis.gravity = Gravity.CENTER
                minis.includeFontPadding = false

                val screenshots = MediaRepository.screenshots.filter { it.dateAdded >= 1735689600L }
                (binding.screenshotCount as TextView).text = "${screenshots.size}"
            }
            1 -> {
                val h = holder as SectionTitleHolder
                super.bind(h)
            }
            else -> {
                val h = holder as FoldItemHolder
                super.bind(h)
            }
        }
    }
}
