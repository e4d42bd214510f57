/*
 * Holds the year card views used by HomeListItem's card rows. init finds the required children in
 * order and wraps seven of them, with the root FrameLayout, in an ItemYearCardBinding. A missing
 * child stops the search, and the resulting exception names it by resource id.
 */
package app.yearcard.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import app.recycler.models.ModelHolder

import com.factory.framework.ui.FixAspectRatioConstraintLayout

import app.binding2.ItemYearCardBinding
import com.torreno.cleaner.R

class YearCardViewHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ItemYearCardBinding

    init {
        // 逐个查找必需的子视图，缺失时报出其资源名
        var id = R.id.total_photo_count
        binding = run bind@{
            val totalPhotoCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = R.id.total_video_count
            val totalVideoCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = R.id.card_content_view
            ViewBindings.findChildViewById<FixAspectRatioConstraintLayout>(itemView, id) ?: return@bind null
            id = R.id.card_view
            ViewBindings.findChildViewById<CardView>(itemView, id) ?: return@bind null
            id = R.id.guideline_top
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = R.id.guideline_bottom
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = R.id.guideline_start
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = R.id.guideline_end
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = R.id.level_divider
            // The divider is found as a plain View, so any view type under level_divider is
            // accepted.
            val divider = ViewBindings.findChildViewById<View>(itemView, id) ?: return@bind null
            id = R.id.photo_count
            val photoCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = R.id.title
            // The view under R.id.title becomes levelText, which bind fills with the tier text.
            val levelText = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = R.id.total_label
            ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = R.id.video_count
            val videoCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            // The root must be a FrameLayout or this cast throws; the lookups whose results were
            // not kept only confirmed that those views are present.
            ItemYearCardBinding(
                itemView as FrameLayout, totalPhotoCount, totalVideoCount,
                divider, photoCount, levelText, videoCount
            )
        } ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
    }
}
