/*
 * Forwards a tap to the activity's similarity-level selection. It passes the level, the count
 * text, the flag true, and a fresh list of the TextViews taken from the second element of each
 * pair.
 */
package app.similar

import android.view.View
import android.widget.TextView
import app.imageload.SimilarityLevel
import com.torreno.cleaner.image.SimilarActivity

internal class SimilarSelectionClickListener(
    private val activity: SimilarActivity,
    private val similarityLevel: SimilarityLevel,
    private val countText: TextView,
    private val selectedViews: List<Pair<*, TextView>>,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val tvs = ArrayList(selectedViews.map { pair2 -> pair2.second })
        activity.selectSimilarityLevel(
            similarityLevel, countText, tvs, true
        )
    }
}
