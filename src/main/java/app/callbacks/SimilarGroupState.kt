/*
 * Bundles similar groups, duplicate groups and a level lookup keyed by image id.
 */
package app.callbacks

data class SimilarGroupState(
    val allSimilarGroups: ArrayList<*>,
    val defaultSimilarGroups: ArrayList<*>,
    val duplicateGroups: ArrayList<*>,
    val levelByImageId: HashMap<*, *>,
)
