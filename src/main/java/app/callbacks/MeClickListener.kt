/*
 * Dispatches taps on the Me screen by a fixed type code. The codes cover account login or logout,
 * the year review, web pages, the purchase card, support, and a store rating page for any unlisted
 * code.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.torreno.cleaner.common.sub.IAPActivity
import com.torreno.cleaner.common.ui.SupportActivity
import com.torreno.cleaner.login.LoginFragment
import com.torreno.cleaner.login.LogoutActivity
import com.torreno.cleaner.main.MeFragment
import com.torreno.cleaner.year.YearReviewActivity
import app.util2.AppUtils
import app.gallery2.RatingHelper
import prefs.PreferenceStore
import analytics.Analytics
import java.util.Locale

class MeClickListener(
    private val fragment: MeFragment,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.type) {
            0 -> {
                // A missing key yields the empty default, which is treated as signed out.
                val token = PreferenceStore.prefs.getString("login_token", "")!!
                if (token.length > 0) {
                    // The activity is null when the fragment is detached; the tap is then ignored.
                    val activity = fragment.activity
                    if (activity != null) {
                        activity.startActivity(Intent(activity, LogoutActivity::class.java))
                    }
                } else {
                    val activity = fragment.activity
                    if (activity != null) {
                        LoginFragment().show(activity.supportFragmentManager, "")
                    }
                }
            }
            1 -> fragment.startActivity(Intent(fragment.activity, YearReviewActivity::class.java))
            2 -> {
                // The region query uses the default locale's country in lower case, so a country
                // of "CN" becomes "cn".
                AppUtils.openWebPage(
                    fragment.activity,
                    "https://appsite.example/cleaner/cn/dis.html?region=${Locale.getDefault().country.lowercase()}",
                )
            }
            3 -> {
                // MeLoginCallback sets sub_expire to true when the user has a VIP type above 0, so
                // the purchase screen opens only for users without one.
                if (!PreferenceStore.prefs.getBoolean("sub_expire", false)) {
                    Analytics.logEvent(fragment.context, "me_card")
                    val activity = fragment.activity
                    if (activity != null) {
                        // The source extra carries the same "me_card" tag as the logged event.
                        activity.startActivity(Intent(activity, IAPActivity::class.java).putExtra("source", "me_card"))
                    }
                }
            }
            4 -> AppUtils.openWebPage(fragment.activity, "https://appsite.example/cleaner/cn/terms.html")
            5 -> AppUtils.openWebPage(fragment.activity, "https://appsite.example/cleaner/cn/privacy.html")
            6 -> fragment.startActivity(Intent(fragment.activity, SupportActivity::class.java))
            else -> RatingHelper.openMarketPage(fragment.activity)
        }
    }
}
