package app.cleaner.media

import android.view.View
import app.recycler.models.ModelHolder
import app.response.ActivityBinding

class GroupThumbHolder(itemView: View) : ModelHolder(itemView) {
    /**
     * Binds the item view once here, so each bind reuses the same views.
     */
    val binding = ActivityBinding.bind(itemView)
}
