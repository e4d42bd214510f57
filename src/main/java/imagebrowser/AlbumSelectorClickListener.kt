package imagebrowser

import android.view.View
import app.callbacks.ActionRouter
import com.torreno.cleaner.common.ui.InputDialog

/**
 * Buttons of the "move to album" panel: 0 asks for a new album's name (ActionRouter 15 adds it to
 * the panel), 1 applies the pending moves, the others close the panel.
 */
class AlbumSelectorClickListener(private val presenter: AlbumSelectorPresenter, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = presenter.activity
                val dialog = InputDialog(activity, 2)
                dialog.callback = ActionRouter(presenter, 15)
                dialog.showWithContent(activity.getString(2131886797), activity.getString(2131886602),
                    activity.getString(2131886411), activity.getString(2131886612), activity.getString(2131886601))
            }
            1 -> presenter.selectAll()
            else -> presenter.hideBottomBar()
        }
    }
}
