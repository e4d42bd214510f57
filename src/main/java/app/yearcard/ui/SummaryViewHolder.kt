/*
 * Holds the views of the year-summary card. init checks that every required child exists under the
 * item view and keeps the four count text views, with the root, in an ItemYearSummaryBinding.
 * Lookups run in a fixed order. The first missing child ends the search and throws
 * NullPointerException naming that child's resource id.
 */
package app.yearcard.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import app.recycler.models.ModelHolder
import app.binding2.ItemYearSummaryBinding

import com.factory.framework.ui.FixAspectRatioConstraintLayout
import com.torreno.cleaner.R

class SummaryViewHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ItemYearSummaryBinding

    init {
        // 逐个查找必需的子视图，缺失时报出其资源名
        var id = R.id.summary_column
        // return@bind null leaves only the run block; the elvis after it turns that null into the
        // exception.
        binding = run bind@{
            ViewBindings.findChildViewById<LinearLayout>(itemView, id) ?: return@bind null
            id = R.id.card_content_view
            // Containers and guidelines are looked up only to prove they exist, and their results
            // are dropped.
            ViewBindings.findChildViewById<FixAspectRatioConstraintLayout>(itemView, id) ?: return@bind null
            id = R.id.card_view
            ViewBindings.findChildViewById<CardView>(itemView, id) ?: return@bind null
            id = R.id.count_row
            ViewBindings.findChildViewById<LinearLayout>(itemView, id) ?: return@bind null
            id = R.id.guideline_top
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = R.id.guideline_bottom
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = R.id.guideline_start
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = R.id.minis
            val minis = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = R.id.movie_count
            val movieCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = R.id.movie_row
            ViewBindings.findChildViewById<LinearLayout>(itemView, id) ?: return@bind null
            id = R.id.screenshot_count
            val screenshotCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = R.id.summary_frame
            ViewBindings.findChildViewById<FrameLayout>(itemView, id) ?: return@bind null
            id = R.id.total_label
            ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = R.id.video_item
            ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = R.id.video_count
            val videoCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            // The item view itself must be a FrameLayout, or this cast throws ClassCastException
            // even when every child was found.
            ItemYearSummaryBinding(itemView as FrameLayout, minis, movieCount, screenshotCount, videoCount)
        } ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
    }
}
