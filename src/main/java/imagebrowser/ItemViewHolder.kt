/*
 * Pairs a photo item's binding with a selection animator, both created once per holder.
 */
package imagebrowser

import android.view.View
import app.binding2.PhotoItemBinding
import app.recycler.models.ModelHolder

class ItemViewHolder(itemView: View) : ModelHolder(itemView) {
    val binding = PhotoItemBinding.bindDefault(itemView)

    val selectionAnimator = ItemSelectionAnimator()
}
