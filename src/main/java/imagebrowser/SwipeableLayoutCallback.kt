package imagebrowser

/** What a page's owner hears of the card drag on a SwipeableLayout. */
interface SwipeableLayoutCallback {
    fun onClick()

    /** [progress] is true once the drag has gone far enough to delete on release. */
    fun onDragProgress(progress: Boolean?)

    fun onDragComplete(position: Int)

    fun onDragCancel(position: Int)
}
