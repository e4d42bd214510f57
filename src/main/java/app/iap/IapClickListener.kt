/*
 * Handles clicks on the purchase screen. Mode 0 starts buying the activity's selected product, and
 * any other mode closes the activity. A purchase first logs a submit event. It then either
 * requests an order from the server and hands the response to WxPayObserver, or shows a login
 * dialog on the checked device brand when no login token is stored. That dialog's buttons report
 * the user's choice to a ShuffleAlbumCallback. selectedItem must already be set, and
 * ProductsObserver sets it when it builds the product list.
 */
package app.iap

import android.graphics.drawable.Drawable
import android.view.View
import android.os.Build
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import analytics.Analytics
import api.AppConfig2
import app.callbacks.ShuffleAlbumCallback
import app.login.ClickAction
import app.ui2.DialogBuilder
import app.util5.AppUtil
import com.torreno.cleaner.common.sub.IAPActivity
import com.umeng.analytics.MobclickAgent
import event.EventParam
import java.util.Locale
import prefs.PreferenceStore
import stats.ResultUtils
import toast.ToastUtils
import com.torreno.cleaner.R

class IapClickListener(val activity: IAPActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val item = activity.selectedItem
                // Nothing is bought until a product has been selected.
                item ?: return ToastUtils.show(activity.getString(R.string.toast_goods_not_selected))
                val source = activity.source
                val params = Analytics.buildParams(
                    EventParam("source", source),
                    EventParam("product_id", item.productId),
                    EventParam("price_fen", item.cashPriceFen.toString()),
                    EventParam("period", item.subscriptionPeriod)
                )
                // The event is sent only when analytics is enabled. Any exception it throws is
                // caught so the purchase still goes ahead.
                if (ResultUtils.isAnalyticsEnabled()) {
                    try {
                        MobclickAgent.onEvent(activity, "pay_submit_click", params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val eventHook = ShuffleAlbumCallback(activity, item, 2)
                // A missing token reads as the empty string, so a length of 0 means the user is
                // not logged in.
                val token = PreferenceStore.prefs.getString("login_token", "")!!
                // Without a login token, vivo devices are first asked to log in before paying
                if (token.length > 0 || !Build.BRAND.lowercase(Locale.getDefault()).contains("vivo")) {
                    // The loading indicator stays up until WxPayObserver dismisses it, either on
                    // failure or when WeChat is not installed.
                    activity.showLoading("正在支付...")
                    val observable = (AppUtil.createApiService() as AppConfig2).createOrder(item.productId)
                    // activity.subscribe runs the order request. WxPayObserver receives the
                    // payment parameters and launches the WeChat payment.
                    activity.subscribe(
                        observable,
                        WxPayObserver(activity, item)
                    )
                } else {
                    var dialogBuilder: DialogBuilder = DialogBuilder(activity)
                    // The dialog icon is loaded from the application context's resources, with no
                    // theme applied.
                    var drawable: Drawable? = ResourcesCompat.getDrawable(
                        ResultUtils.context.resources,
                        2131689504,
                        null
                    )
                    var view: ImageView = dialogBuilder.icon
                    view.setVisibility(View.VISIBLE)
                    view.setImageDrawable(drawable)
                    dialogBuilder.setTitle("您还未登录")
                    dialogBuilder.setMessage("为了确保您的会员身份能在更换设备后被识别，建议先登录账号再购买。\n\n您也可以直接支付，但请记得之后完成手机号登录，否则在新设备上可能无法恢复会员。")
                    // Both buttons share eventHook; the codes 1 and 2 tell it whether the user
                    // chose to log in or to keep paying.
                    dialogBuilder.setPositiveButton(
                        "去登录",
                        ClickAction(
                            eventHook,
                            1
                        )
                    )
                    dialogBuilder.setNegativeButton(
                        "继续支付",
                        ClickAction(
                            eventHook,
                            2
                        )
                    )
                    dialogBuilder.show()
                }
            }
            else -> activity.finish()
        }
    }
}
