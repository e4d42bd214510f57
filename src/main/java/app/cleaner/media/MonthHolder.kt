/*
 * Wraps a month card view and binds its MonthBinding once, so each bind reuses it.
 */
package app.cleaner.media

import android.view.View
import app.cleaner.media.databinding.MonthBinding
import app.recycler.models.ModelHolder

class MonthHolder(itemView: View) : ModelHolder(itemView) {
    val binding = MonthBinding.bind(itemView)
}
