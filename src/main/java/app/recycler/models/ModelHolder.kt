/*
 * Base view holder that remembers the model bound to it; bindHolder sets the model and
 * onViewRecycled clears it.
 */
package app.recycler.models

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ModelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var model: BindableModel? = null
}
