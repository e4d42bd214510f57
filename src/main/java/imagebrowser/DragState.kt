package imagebrowser

/** Where a card drag stands: waiting for the finger to pass the slop, following it, or settling. */
enum class DragState { AWAITING, DRAGGING, SETTLING }
