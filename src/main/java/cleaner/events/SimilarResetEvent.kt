package cleaner.events

/** The similar-photo results were cleared to be calculated again. */
class SimilarResetEvent
