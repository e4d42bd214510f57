package imagebrowser

/** Posted once the album panel is laid out: its labels are filled for the current item. */
class AlbumSelectorTask(private val presenter: AlbumSelectorPresenter, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0 && !presenter.activity.isFinishing) presenter.updateAlbumLabels()
    }
}
