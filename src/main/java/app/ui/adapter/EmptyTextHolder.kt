package app.ui.adapter

import android.view.View
import com.torreno.cleaner.R
import recycler.TextHolder

/** Holder of EmptyTextItem type 0: the centred "nothing here" text. */
class EmptyTextHolder(itemView: View) : TextHolder(itemView) {
    init {
        textView = itemView.findViewById(R.id.text)
    }
}
