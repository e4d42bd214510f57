package app.callbacks

/** How the Me tab's membership card is styled. */
enum class MembershipTone { Free, Member }
