package imagebrowser

import android.view.View
import app.callbacks.ActionRouter
import com.torreno.cleaner.common.ui.InputDialog
import com.torreno.cleaner.R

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
                dialog.showWithContent(activity.getString(R.string.album_option_1), activity.getString(R.string.album_option_2),
                    activity.getString(R.string.album_option_3), activity.getString(R.string.album_option_4), activity.getString(R.string.album_option_5))
            }
            1 -> presenter.selectAll()
            else -> presenter.hideBottomBar()
        }
    }
}
