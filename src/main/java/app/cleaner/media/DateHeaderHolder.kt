/*
 * Wraps a date header row view and binds its DateHeaderBinding once, so every later bind reuses
 * the same view references.
 */
package app.cleaner.media

import android.view.View
import app.cleaner.media.databinding.DateHeaderBinding
import app.recycler.models.ModelHolder

class DateHeaderHolder(itemView: View) : ModelHolder(itemView) {
    val binding = DateHeaderBinding.bind(itemView)
}
