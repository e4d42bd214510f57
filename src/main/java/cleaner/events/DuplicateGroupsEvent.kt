package cleaner.events

/** The cached duplicate groups changed. */
class DuplicateGroupsEvent
