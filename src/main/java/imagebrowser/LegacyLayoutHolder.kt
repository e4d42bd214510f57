/*
 * Row holder whose view must be a LegacySwipeableLayout, else construction fails the cast; binding
 * wraps it in a TaskHolder.
 */
package imagebrowser

import android.view.View
import app.binding2.TaskHolder
import com.torreno.cleaner.imageview.browser.LegacySwipeableLayout
import app.recycler.models.ModelHolder

class LegacyLayoutHolder(itemView: View) : ModelHolder(itemView) {
    val binding: TaskHolder = (itemView as LegacySwipeableLayout).let {
        TaskHolder(it, it, 4)
    }
}
