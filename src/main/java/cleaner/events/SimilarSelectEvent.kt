package cleaner.events

/** Similar-photo selection from another screen: ids kept as a whole group, or ids to select. */
class SimilarSelectEvent(val selectedIds: Set<Long> = emptySet(), val keptIds: Set<Long> = emptySet())
