package app.ui.adapter

import android.view.View
import com.torreno.cleaner.R
import recycler.TextHolder

/** Holder of EmptyTextItem type 1: a text given by the caller. */
class TextItemHolder(itemView: View) : TextHolder(itemView) {
    init {
        textView = itemView.findViewById(R.id.text)
    }
}
