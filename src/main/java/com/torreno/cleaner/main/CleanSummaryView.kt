/*
 * Defines a custom view that shows media totals and past-deletion statistics for the cleaner. Its
 * init block inflates layout_clean_summary and checks nine child ids in a fixed order. It stores
 * eight of the found views in a TooltipBinding, or throws with the first missing id. reset and
 * refresh set the refreshed flag and then call updateSummary. updateSummary reads MediaRepository
 * for sizes and counts, then calls updateDeleteStats, which reads the delete totals from
 * PreferenceStore and bolds both numbers.
 */
package com.torreno.cleaner.main

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding2.TooltipBinding
import com.torreno.cleaner.R
import app.util5.AppUtil
import app.gallery2.MediaRepository
import prefs.PreferenceStore
import app.util2.AppUtils

/**
 * The primary constructor takes a style attribute, and the two-argument constructor passes 0 for
 * it, which is the form used when the view comes from XML.
 */
class CleanSummaryView (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    val binding: TooltipBinding
    /**
     * Set true by refresh and false by reset; nothing in this class reads it.
     */
    var refreshed = false
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // The parent is passed so the inflated root gets layout params from this FrameLayout, but
        // attachToRoot is false, so the root is added by the addView call that follows.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_clean_summary, this, false)
        addView(view)

        // Tracks the id of the view that is checked next, for the error message.
        var missingId = R.id.count_row
        var bound: TooltipBinding? = null
        // count_row and size_row only have to exist; they are checked but not passed to the
        // binding.
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.count_row) != null) {
            missingId = R.id.total_size
            val firstTextView = ViewBindings.findChildViewById<TextView>(view, R.id.total_size)
            if (firstTextView != null) {
                missingId = R.id.delete_summary
                val secondTextView = ViewBindings.findChildViewById<TextView>(view, R.id.delete_summary)
                if (secondTextView != null) {
                    missingId = R.id.photo_count
                    val thirdTextView = ViewBindings.findChildViewById<TextView>(view, R.id.photo_count)
                    if (thirdTextView != null) {
                        missingId = R.id.size_row
                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.size_row) != null) {
                            missingId = R.id.tip_text
                            val fourthTextView = ViewBindings.findChildViewById<TextView>(view, R.id.tip_text)
                            if (fourthTextView != null) {
                                missingId = R.id.tip_layout1
                                val firstRow = ViewBindings.findChildViewById<LinearLayout>(view, R.id.tip_layout1)
                                if (firstRow != null) {
                                    missingId = R.id.tip_layout2
                                    val secondRow = ViewBindings.findChildViewById<LinearLayout>(view, R.id.tip_layout2)
                                    if (secondRow != null) {
                                        missingId = R.id.video_count
                                        val fifthTextView = ViewBindings.findChildViewById<TextView>(view, R.id.video_count)
                                        if (fifthTextView != null) {
                                            // The root must be a ConstraintLayout, or this cast
                                            // throws.
                                            bound = TooltipBinding(view as ConstraintLayout, firstTextView, secondTextView,
                                                thirdTextView, fourthTextView, firstRow, secondRow, fifthTextView)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // bound stays null only when a check failed, and missingId then names the first id that
        // was absent.
        binding = bound ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /** The two tip rows shown while the similar scan runs. */
    inner class TipBinding {
        /**
         * Each access reads the current binding field again and casts it, so a view that is not a
         * LinearLayout throws at the point of use rather than during construction.
         */
        val tipLayout1 get() = binding.content as LinearLayout
        val tipLayout2 get() = binding.frame as LinearLayout
    }

    /**
     * TipBinding is declared as an inner class so that it reads the outer binding, which the init
     * block above has already assigned by the time this initializer runs.
     */
    val tipBinding = TipBinding()

    /** Redraws the totals before a scan starts or after a deletion. */
    fun reset() {
        refreshed = false
        updateSummary()
    }

    /** Redraws the totals once the scan has finished. */
    fun refresh() {
        refreshed = true
        updateSummary()
    }

    /** The scan progress line in the first tip row; it is written only while the tips show. */
    val countText: TextView get() = findViewById(R.id.count_text)
    /**
     * Set only by setTipVisible and not read anywhere in this class.
     */
    var showCount = false

    /** Shows or hides the "reviewing" line that accompanies the tip rows. */
    fun setTipVisible(visible: Boolean) {
        showCount = visible
        AppUtils.setVisible(binding.secondaryView as TextView, visible)
    }

    /**
     * Shows the repository's total size formatted as a file size, the image and video counts, and
     * then the deletion line. It then rebuilds the reviewing text on every call.
     */
    fun updateSummary() {
        val repo = MediaRepository
        val size = repo.totalSize
        (binding.textView as TextView).setText(AppUtil.formatFileSize(size))
        (binding.tooltipView as TextView).setText(repo.images.size.toString())
        (binding.pendingAction as TextView).setText(repo.videos.size.toString())
        updateDeleteStats()

        val adName = context.getString(R.string.AD_NAME)
        val text = context.getString(R.string.reviewing_clean, adName)
        // The colour range covers the ad name inside the formatted string; for example, in
        // "Reviewing by Foo" with the name "Foo", start is 13 and end is 16.
        val start = text.indexOf(adName)
        val end = start + adName.length
        (binding.secondaryView as TextView).setText(AppUtils.colorize(start, end, text, "#2F240E"))
    }

    fun updateDeleteStats() {
        val preferences = PreferenceStore.prefs
        // Both values default to 0 when the preference has never been written.
        val deleteCount = preferences.getLong("delete_count", 0)
        val deleteSize = preferences.getLong("delete_size", 0)
        val countText = deleteCount.toString()
        val sizeText = AppUtil.formatFileSize(deleteSize)
        val text = context.getString(R.string.summary_content, countText, sizeText)
        // indexOf takes the first match of each string; for example, "3 files, 12 MB freed" gives
        // bold spans 0–1 for the count and 9–14 for the size.
        val countStart = text.indexOf(countText)
        val sizeStart = text.indexOf(sizeText)
        val summaryView = binding.window as TextView
        val countEnd = countStart + countText.length
        val sizeEnd = sizeStart + sizeText.length
        val ss = SpannableString(text)
        ss.setSpan(StyleSpan(Typeface.BOLD), countStart, countEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(StyleSpan(Typeface.BOLD), sizeStart, sizeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        summaryView.setText(ss)
    }
}
