/*
 * Applies successful API responses to the Me screen or to logout, depending on the type code. For
 * type 0 it records whether the user has a VIP type and fills the membership card. It also reveals
 * banners that the config flags enable. Every other type clears the stored login values, posts
 * LogoutEvent and finishes the activity.
 */
package app.callbacks

import com.torreno.cleaner.common.bean.AppConfig
import com.torreno.cleaner.login.LogoutActivity
import com.torreno.cleaner.main.MeFragment
import org.greenrobot.eventbus.EventBus
import app.util2.AppUtils
import observer.BaseObserver
import prefs.PreferenceStore
import cleaner.events.YearReviewEvent
import app.login.LogoutEvent

/**
 * Shared API observer. Type 0 expects an AppConfig for a MeFragment owner, and any other type
 * expects a LogoutActivity owner and handles logout.
 */
class MeLoginCallback(
    private val owner: Any,
    private val type: Int,
) : BaseObserver<Any>() {
    override fun onSuccess(data: Any) {
        when (this.type) {
            0 -> {
                val config = data as AppConfig
                val user = config.user
                val fragment = owner as MeFragment
                // A null user or a vipType of 0 or less stores false; vipType 3, for example,
                // stores true.
                if ((user?.vipType ?: 0) > 0) {
                    PreferenceStore.putBoolean("sub_expire", true)
                } else {
                    PreferenceStore.putBoolean("sub_expire", false)
                }
                // With a null user the card is left as it was.
                if (user != null) {
                    val vipType = user.vipType
                    fragment.updateVipCard(
                        when {
                            // Non-positive types get the free card. Types 1 to 5 each pick their
                            // own title, and any higher type shares a fallback title. All member
                            // cards use one subtitle and the Member tone.
                            vipType <= 0 -> {
                                MeMembershipCardState(2131886780, 2131886784, MembershipTone.Free)
                            }
                            else -> {
                                val titleRes = when (vipType) {
                                    1 -> 2131886779
                                    2 -> 2131886786
                                    3 -> 2131886783
                                    4 -> 2131886785
                                    5 -> 2131886778
                                    else -> 2131886776
                                }
                                MeMembershipCardState(titleRes, 2131886777, MembershipTone.Member)
                            }
                        },
                    )
                }
                // Banners are only ever shown here, never hidden, so a flag that drops back to 0
                // leaves an already visible banner in place.
                if (config.showDistribution == 1) {
                    AppUtils.show(fragment.binding.banner)
                }
                if (config.eoy2025 == 1) {
                    AppUtils.show(fragment.binding.banner2025)
                    // Since this branch runs only when the flag equals 1, the event always carries
                    // 1.
                    EventBus.getDefault().post(YearReviewEvent(config.eoy2025))
                }
            }
            else -> {
                // Clearing writes empty strings, which MeClickListener reads as signed out.
                PreferenceStore.putString("login_token", "")
                PreferenceStore.putString("login_phone", "")
                PreferenceStore.putString("X_Auth_Token", "")
                EventBus.getDefault().post(LogoutEvent())
                (owner as LogoutActivity).finish()
            }
        }
    }

    override fun onComplete() {
        // The loading dismissal runs only for type 1, even though every non-zero type finishes the
        // activity on success.
        if (this.type == 1) {
            (owner as LogoutActivity).dismissLoading()
        }
    }
}
