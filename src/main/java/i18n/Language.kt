package i18n

/** The language of the app's own relative-time texts. */
enum class Language {
    CHINESE,
    ENGLISH
}
