/*
 * Finds the three text views of the tip card and wraps them with the ConstraintLayout root in an
 * ItemDeleteTipBinding, which DeleteTipItem uses. The lookups go tip_title, tip_message, then
 * tip_action. The first absent id ends construction with a NullPointerException naming it, and a
 * root of another layout class fails the cast.
 */
package app.cleaner.media

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding2.ItemDeleteTipBinding
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R

class GoAnotherHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ItemDeleteTipBinding = bindViews(itemView)

    /**
     * Called from the binding initializer, so it runs exactly once per holder, before any bind.
     */
    private fun bindViews(itemView: View): ItemDeleteTipBinding {
        val titleView = ViewBindings.findChildViewById<TextView>(itemView, R.id.tip_title)
        if (titleView != null) {
            val primaryView = ViewBindings.findChildViewById<TextView>(itemView, R.id.tip_message)
            if (primaryView != null) {
                val secondaryView = ViewBindings.findChildViewById<TextView>(itemView, R.id.tip_action)
                if (secondaryView != null) {
                    // All three views are TextView, so this positional order is the only thing
                    // tying each id to its binding slot.
                    return ItemDeleteTipBinding(
                        itemView as ConstraintLayout,
                        titleView,
                        primaryView,
                        secondaryView
                    )
                }

                val missingId = R.id.tip_action
                val name = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(name))
            }

            val missingId = R.id.tip_message
            val name = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(name))
        }

        val missingId = R.id.tip_title
        val name = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
