/*
 * Requires the root view to be a SwipeableLayout, with a cast error for other roots, and wraps it
 * in a TaskHolder.
 */
package imagebrowser

import android.view.View
import app.binding2.TaskHolder
import app.recycler.models.ModelHolder
import com.torreno.cleaner.imageview.browser.SwipeableLayout

class SwipeableViewHolder(itemView: View) : ModelHolder(itemView) {
    val binding: TaskHolder

    init {
        val layout = itemView as SwipeableLayout
        binding = TaskHolder(layout, layout, 3)
    }
}
