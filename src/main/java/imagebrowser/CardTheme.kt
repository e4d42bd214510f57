package imagebrowser

/** How the EXIF detail card is drawn: LIGHT keeps the inflated look, DARK suits a dark backdrop. */
enum class CardTheme { LIGHT, DARK }
