/*
 * Wraps an item view and binds its ItemSimilarThumbBinding once, so later binds reuse the same
 * view references.
 */
package app.cleaner.media

import android.view.View
import app.recycler.models.ModelHolder
import app.binding2.ItemSimilarThumbBinding

class GroupThumbHolder(itemView: View) : ModelHolder(itemView) {
    val binding = ItemSimilarThumbBinding.bind(itemView)
}
