package cleaner.events

/**
 * Either set falls back to the empty set when not given.
 */
class SelectionState(
    val explicitlyKeptIds: Set<*> = emptySet<Any?>(),
    val selectionChangedIds: Set<*> = emptySet<Any?>()
)
