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

/**
 * Holder for the summary layout; construction fails if any required child is absent.
 */
class SummaryViewHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ItemYearSummaryBinding

    init {
        // 逐个查找必需的子视图，缺失时报出其资源名
        var id = 2131362018
        binding = run bind@{
            // Unused results are still required; a missing view here aborts binding.
            ViewBindings.findChildViewById<LinearLayout>(itemView, id) ?: return@bind null
            id = 2131362042
            ViewBindings.findChildViewById<FixAspectRatioConstraintLayout>(itemView, id) ?: return@bind null
            id = 2131362043
            ViewBindings.findChildViewById<CardView>(itemView, id) ?: return@bind null
            id = 2131362107
            ViewBindings.findChildViewById<LinearLayout>(itemView, id) ?: return@bind null
            id = 2131362328
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = 2131362329
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = 2131362334
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = 2131362484
            val minis = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = 2131362497
            val movieCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = 2131362498
            ViewBindings.findChildViewById<LinearLayout>(itemView, id) ?: return@bind null
            id = 2131362723
            val screenshotCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = 2131362767
            ViewBindings.findChildViewById<FrameLayout>(itemView, id) ?: return@bind null
            id = 2131362923
            ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = 2131362962
            ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = 2131362963
            val videoCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            // Assumes the root view is a FrameLayout; otherwise the cast throws.
            ItemYearSummaryBinding(itemView as FrameLayout, minis, movieCount, screenshotCount, videoCount)
        } ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
    }
}
