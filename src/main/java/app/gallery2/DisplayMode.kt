package app.gallery2

/** How the organizer shows items; stored as 1 or 2 under "organizer_operation_mode". */
enum class DisplayMode { MODE_ONE, MODE_TWO }
