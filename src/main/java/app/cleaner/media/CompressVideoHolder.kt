package app.cleaner.media

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R

/** Grid cell of the compression list: thumbnail, current size and the estimated saving. */
class CompressVideoHolder(itemView: View) : ModelHolder(itemView) {
    val thumbView: ImageView = itemView.findViewById(R.id.thumb)
    val sizeText: TextView = itemView.findViewById(R.id.size_text)
    val savingText: TextView = itemView.findViewById(R.id.saving_text)
}
