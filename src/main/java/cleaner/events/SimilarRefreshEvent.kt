package cleaner.events

/** The visible similar groups changed. */
class SimilarRefreshEvent
