/*
 * Wraps a photo cell view and binds its PhotoBinding once, so each bind reuses it.
 */
package app.cleaner.media

import android.view.View
import app.cleaner.media.databinding.PhotoBinding
import app.recycler.models.ModelHolder

class PhotoHolder(itemView: View) : ModelHolder(itemView) {
    val binding = PhotoBinding.bind(itemView)
}
