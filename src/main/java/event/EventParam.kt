package event

/** One key/value parameter of an analytics event. */
class EventParam(val key: String, val value: String?)
