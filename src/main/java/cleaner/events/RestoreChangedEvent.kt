package cleaner.events

/** Items left the delete list (restored); lists that show status refresh. */
class RestoreChangedEvent
