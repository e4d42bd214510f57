package app.cleaner.media

import android.view.View
import app.cleaner.media.databinding.DetailBinding
import app.recycler.models.ModelHolder

/**
 * Binds the item view once here, so each bind reuses the same views.
 */
class SimilarImageHolder(itemView: View) : ModelHolder(itemView) {
    val binding = DetailBinding.bind(itemView)
}
