package imagebrowser

/** What a drag on a browser card does when it is released armed. */
enum class DragAction { DELETE }
