/*
 * Receives the server's order response for one IAPItem and turns it into a WeChat payment request.
 * On success it logs the result and stops if WeChat is not installed. Otherwise it records the
 * order number on the activity and sends a PayReq copied field by field from WxPayParams. On
 * failure it logs the result and dismisses loading.
 */
package app.iap

import analytics.Analytics
import com.torreno.cleaner.common.bean.WxPayParams
import com.torreno.cleaner.common.sub.IAPActivity
import com.torreno.cleaner.common.sub.IAPItem
import com.tencent.mm.opensdk.modelpay.PayReq
import observer.BaseObserver
import stats.ResultUtils
import toast.ToastUtils

class WxPayObserver(val activity: IAPActivity, val item: IAPItem) :
    BaseObserver<Any>() {

    override fun onSuccess(data: Any) {
        val params = data as WxPayParams
        Analytics.logPayResult(activity, activity.source, item, "success", null)
        // This check runs before orderNo is set, so a missing WeChat client leaves the activity's
        // order number unchanged.
        if (!ResultUtils.getWxApi().isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信")
            Analytics.logPayStep(activity, activity.source, activity.selectedItem, "not_installed", null, null)
            activity.dismissLoading()
            return
        }
        activity.orderNo = params.outTradeNo
        val payReq = PayReq()
        payReq.appId = params.appId
        payReq.partnerId = params.partnerId
        payReq.prepayId = params.prepayId
        payReq.packageValue = params.packageStr
        payReq.nonceStr = params.nonceStr
        payReq.timeStamp = params.timeStamp
        payReq.sign = params.sign
        // A false return from sendReq only triggers a toast and a logged step.
        val sent = ResultUtils.getWxApi().sendReq(payReq)
        if (!sent) {
            ToastUtils.showToast("支付请求发送失败")
            Analytics.logPayStep(activity, activity.source, activity.selectedItem, "send_fail", null, null)
        }
    }

    override fun onFailure(e: Throwable) {
        super.onFailure(e)
        Analytics.logPayResult(activity, activity.source, item, "fail", e.message)
        activity.dismissLoading()
    }
}
