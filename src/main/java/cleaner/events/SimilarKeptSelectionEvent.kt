/*
 * Carries a list of image items and compares, hashes and prints itself as though it also held a
 * showRestoreNotice flag fixed at true.
 */
package cleaner.events

class SimilarKeptSelectionEvent(val imageItems: List<*>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SimilarKeptSelectionEvent) {
            return false
        }
        // Only the list decides equality, because the fixed flag is the same on both sides.
        return imageItems == other.imageItems
    }

    // The restore notice flag is always true
    override fun hashCode(): Int {
        return imageItems.hashCode() * 31 + true.hashCode()
    }

    override fun toString(): String {
        return "SimilarKeptSelectionEvent(imageItems=$imageItems, showRestoreNotice=true)"
    }
}
