package imagebrowser

/**
 * Which way the pager is being dragged: set on the first moving frame of a drag, back to Idle at rest.
 * Horizontal is a sideways drag that has not picked a page yet.
 */
enum class DragDirection { Idle, Forward, Backward, Horizontal }
