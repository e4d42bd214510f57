/*
 * Holds a photo cell's PhotoItemBinding, bound once per view, and an ItemSelectionAnimator for its
 * details section.
 */
package imagebrowser

import android.view.View
import app.binding2.PhotoItemBinding
import app.recycler.models.ModelHolder

class InfoViewHolder(itemView: View) : ModelHolder(itemView) {
    val itemBinding: PhotoItemBinding = PhotoItemBinding.bind(itemView)
    val detailsSection = ItemSelectionAnimator()
}
