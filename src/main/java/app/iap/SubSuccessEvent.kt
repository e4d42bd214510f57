package app.iap

/** A membership purchase went through. */
class SubSuccessEvent
