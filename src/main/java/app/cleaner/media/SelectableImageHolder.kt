/*
 * Finds the image and select views of a selectable thumbnail and wraps them with the FrameLayout
 * root in an ItemSimilarSelectBinding, which SimilarImageSelectItem uses. Construction fails with
 * a NullPointerException naming image if that view is absent, otherwise naming select. It fails
 * with ClassCastException if the root is not a FrameLayout.
 */
package app.cleaner.media

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import app.binding2.ItemSimilarSelectBinding
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R

class SelectableImageHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ItemSimilarSelectBinding = bindViews(itemView)

    private fun bindViews(itemView: View): ItemSimilarSelectBinding {
        val primaryView = ViewBindings.findChildViewById<ImageView>(itemView, R.id.image)
        if (primaryView != null) {
            val secondaryView = ViewBindings.findChildViewById<ImageView>(itemView, R.id.select)
            if (secondaryView != null) {
                // Both children are ImageView, so swapping these two arguments would still
                // compile.
                return ItemSimilarSelectBinding(
                    itemView as FrameLayout,
                    primaryView,
                    secondaryView
                )
            }

            val missingId = R.id.select
            val name = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(name))
        }

        val missingId = R.id.image
        val name = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
