/*
 * Wraps a similar-image row view and binds its ItemSimilarImageBinding once, so each bind reuses
 * it.
 */
package app.cleaner.media

import android.view.View
import app.binding2.ItemSimilarImageBinding
import app.recycler.models.ModelHolder

class SimilarImageHolder(itemView: View) : ModelHolder(itemView) {
    val binding = ItemSimilarImageBinding.bind(itemView)
}
