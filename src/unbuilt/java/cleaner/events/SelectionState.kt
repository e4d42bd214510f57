package cleaner.events

import collections.DismissClickListener

/**
 * Either set falls back to DismissClickListener when not given.
 */
class SelectionState(
    val explicitlyKeptIds: Set<*> = DismissClickListener,
    val selectionChangedIds: Set<*> = DismissClickListener
)
