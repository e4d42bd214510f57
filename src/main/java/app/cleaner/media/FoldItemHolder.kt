package app.cleaner.media

import android.view.View
import app.recycler.models.ModelHolder

/** Row holder for the manual fold list's "new album" entry and the year summary list. */
class FoldItemHolder(itemView: View) : ModelHolder(itemView)
