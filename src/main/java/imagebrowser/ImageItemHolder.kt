/*
 * Row holder that binds PhotoItemBinding to its item view once, at construction.
 */
package imagebrowser

import android.view.View
import app.binding2.PhotoItemBinding
import app.recycler.models.ModelHolder

class ImageItemHolder(itemView: View) : ModelHolder(itemView) {
    val binding: PhotoItemBinding = PhotoItemBinding.bind(itemView)
}
