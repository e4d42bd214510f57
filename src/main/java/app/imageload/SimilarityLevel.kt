package app.imageload

/**
 * How alike the photos of a similar group are. [level] is what the pref `similarity_level`, the
 * extra `extra_similarity_level` and the group cache store; a higher level is a closer match.
 */
enum class SimilarityLevel(val level: Int) {
    LOW(0), MEDIUM(1), HIGH(2);

    val value: Int get() = level
    val score: Int get() = level
    val rank: Int get() = level

    companion object {
        /** An unknown value gives MEDIUM. */
        @JvmStatic
        fun fromValue(value: Int): SimilarityLevel = entries.firstOrNull { it.level == value } ?: MEDIUM
    }
}
