package imagebrowser

/**
 * The steps of the first-use photo guide, in order: the swipe gesture, then the next and previous
 * buttons; TRASH points at the trash. OverlayController picks texts by ordinal, so the order matters.
 */
enum class GestureType { GESTURE, NEXT, PREVIOUS, TRASH }
