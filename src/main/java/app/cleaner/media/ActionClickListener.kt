package app.cleaner.media

import android.app.Activity
import android.view.View
import app.util5.AppUtil

/**
 * The action button of the browser's last page (CleanupPromptItem). Kind 1 opens the delete list,
 * where the photos marked for deletion are deleted or restored.
 */
class ActionClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> AppUtil.openDeleteList(view.context as? Activity)
        }
    }
}
