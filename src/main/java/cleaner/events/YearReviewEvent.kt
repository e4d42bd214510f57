package cleaner.events

/** The year-review switch from the app config; kind 1 shows the year review entry. */
class YearReviewEvent(val kind: Int)
