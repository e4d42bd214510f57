package analytics

import android.content.Context
import com.torreno.cleaner.common.sub.IAPItem
import com.umeng.analytics.MobclickAgent
import event.EventParam
import stats.ResultUtils

/** Umeng events of the app; nothing is sent while analytics are off. */
object Analytics {
    @JvmStatic
    fun buildParams(vararg params: EventParam): Map<String, String> =
        params.filter { it.value != null }.associate { it.key to it.value!! }

    @JvmStatic
    fun logEvent(context: Context?, event: String, params: Map<String, String>? = null) {
        if (context == null || !ResultUtils.isAnalyticsEnabled()) return
        // A failing analytics call never stops the caller.
        try {
            if (params == null) MobclickAgent.onEvent(context, event) else MobclickAgent.onEvent(context, event, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun logPayPageShowEvent(context: Context, source: String) =
        logEvent(context, "pay_page_show", buildParams(EventParam("source", source)))

    @JvmStatic
    fun logPayEvent(context: Context, source: String, item: IAPItem?, result: String, errCode: String?, message: String? = null) =
        logEvent(context, "pay_result", payParams(source, item, result, EventParam("err_code", errCode), EventParam("message", message)))

    @JvmStatic
    fun logPayResult(context: Context, source: String, item: IAPItem?, result: String, message: String?) =
        logEvent(context, "pay_order_result", payParams(source, item, result, EventParam("message", message)))

    @JvmStatic
    fun logPayStep(context: Context, source: String, item: IAPItem?, step: String, errCode: String?, message: String?) =
        logEvent(context, "pay_step", payParams(source, item, step, EventParam("err_code", errCode), EventParam("message", message)))

    private fun payParams(source: String, item: IAPItem?, result: String, vararg extra: EventParam) =
        buildParams(
            EventParam("source", source), EventParam("product_id", item?.productId),
            EventParam("result", result), *extra
        )
}
