package imagebrowser

import android.view.View

/** Buttons of the "move to album" panel: 1 applies the pending moves, the others close the panel. */
class AlbumSelectorClickListener(private val presenter: AlbumSelectorPresenter, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> presenter.selectAll()
            else -> presenter.hideBottomBar()
        }
    }
}
