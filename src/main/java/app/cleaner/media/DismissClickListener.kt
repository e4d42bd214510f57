package app.cleaner.media

import android.app.Activity
import android.view.View
import app.util5.AppUtil

/** The shuffle end card's "pending deletes" link (kind 0): opens the delete list. */
class DismissClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        AppUtil.openDeleteList(view.context as? Activity)
    }
}
