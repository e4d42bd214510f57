package imagepage

import android.view.View
import app.prefs.PrefsStore
import com.torreno.cleaner.image.DeleteDetailActivity

/**
 * Buttons of DeleteDetailActivity: 0 back, 1 Delete (status "1", to the delete list), 2 Keep
 * (status "2").
 */
class DetailClickListener(private val activity: DeleteDetailActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            activity.finish()
            return
        }
        val item = activity.item ?: return
        PrefsStore.setStatus(listOf(item), if (kind == 1) "1" else "2")
        // setStatus tells the delete and keep lists
        activity.updateButtons()
    }
}
