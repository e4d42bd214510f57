/*
 * Receives WeChat SDK callbacks by handing each incoming intent to App.wxApi, both on creation and
 * on every new intent. onResp reacts only to responses of type 5: it shows a toast, posts a
 * PayResultEvent on the default EventBus and finishes the activity. Other response types, and all
 * requests, leave the activity open.
 */
package com.torreno.cleaner.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.torreno.cleaner.App
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus
import cleaner.events.PayResultEvent

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is stored first so that getIntent returns the intent currently being
        // handled.
        setIntent(intent)
        App.wxApi.handleIntent(intent, this)
    }

    // 微信发送的请求将回调到 onReq 方法
    override fun onReq(req: BaseReq) {
    }

    // 发送到微信请求的响应结果将回调到 onResp 方法
    override fun onResp(resp: BaseResp) {
        // For any other type nothing is posted and finish is not called.
        if (resp.getType() ==5 ) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    Toast.makeText(this, "支付成功",  Toast.LENGTH_SHORT).show()
                    // The status is 1 for success, -1 for cancel and -2 for any other error code,
                    // and errCode and errStr are forwarded unchanged.
                    EventBus.getDefault().post(PayResultEvent(1, resp.errCode, resp.errStr));
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    EventBus.getDefault().post(PayResultEvent(-1, resp.errCode, resp.errStr));
                    Toast.makeText(this, "已取消支付",  Toast.LENGTH_SHORT).show()
                }
                else -> {
                    EventBus.getDefault().post(PayResultEvent(-2, resp.errCode, resp.errStr));
                    Toast.makeText(this, "支付失败：" + resp.errStr,  Toast.LENGTH_SHORT).show()
                }
            }
            // 结束当前 Activity
            finish()
        }
    }
}
