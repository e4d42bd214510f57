package app.cleaner.media

import android.view.View
import app.recycler.models.ModelHolder

/**
 * Holder of SummaryListItem type 1, the "new album" entry that leads the browser's album strip.
 * ViewHolderFactory 8 checks its views when it creates it.
 */
class SectionTitleHolder(itemView: View) : ModelHolder(itemView)
