package imagebrowser

/** What a legacy page's owner hears of a sideways swipe on a LegacySwipeableLayout. */
interface LegacySwipeListener {
    fun onSwipeProgress(progress: Float)

    fun onSwipeComplete()

    fun onSwipeCancel()
}
