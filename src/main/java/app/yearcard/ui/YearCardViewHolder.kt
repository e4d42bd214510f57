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

/**
 * Holder for the year card layout; construction fails if any required child is absent.
 */
class YearCardViewHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ItemYearCardBinding

    init {
        // 逐个查找必需的子视图，缺失时报出其资源名
        var id = 2131361932
        // The labelled return exits with null at the first missing view, and the elvis below turns
        // that into the exception.
        binding = run bind@{
            val totalPhotoCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = 2131361933
            val totalVideoCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = 2131362042
            // Unused results are still required; a missing view here aborts binding.
            ViewBindings.findChildViewById<FixAspectRatioConstraintLayout>(itemView, id) ?: return@bind null
            id = 2131362043
            ViewBindings.findChildViewById<CardView>(itemView, id) ?: return@bind null
            id = 2131362328
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = 2131362329
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = 2131362334
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = 2131362335
            ViewBindings.findChildViewById<Guideline>(itemView, id) ?: return@bind null
            id = 2131362417
            val divider = ViewBindings.findChildViewById<View>(itemView, id) ?: return@bind null
            id = 2131362649
            val photoCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = 2131362905
            val levelText = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = 2131362923
            ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            id = 2131362963
            val videoCount = ViewBindings.findChildViewById<TextView>(itemView, id) ?: return@bind null
            // Assumes the root view is a FrameLayout; otherwise the cast throws.
            ItemYearCardBinding(
                itemView as FrameLayout, totalPhotoCount, totalVideoCount,
                divider, photoCount, levelText, videoCount
            )
        } ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
    }
}
