package app.callbacks

/**
 * String resource ids for the membership card, plus its MembershipTone.
 */
data class MeMembershipCardState(
    val titleRes: Int,
    val subtitleRes: Int,
    val tone: MembershipTone,
)
