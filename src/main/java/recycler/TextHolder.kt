package recycler

import android.view.View
import android.widget.TextView
import app.recycler.models.ModelHolder

/** Holder of a row that shows one text; whoever creates it sets [textView]. */
open class TextHolder(itemView: View) : ModelHolder(itemView) {
    lateinit var textView: TextView
}
