package com.torreno.cleaner.common.sub

import analytics.Analytics
import android.os.Bundle
import android.view.View
import api.ApiService
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.R
import app.response.ActivityBinding
import app.iap.SubSuccessEvent
import network.ApiClient
import app.delegate.EventBus
import app.delegate.Subscribe
import org.greenrobot.eventbus.ThreadMode
import payment.ActionListener
import spans.SpanUtils
import toast.ToastUtils

class IAPActivity : BaseToolbarActivity() {
    val source: String by lazy {
        intent.getStringExtra(PARAM_SOURCE) ?: "default"
    }

    var selectedItem: IAPItem? = null
    lateinit var binding: ActivityBinding
    var contentView: View? = null
    private var orderNo: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        binding = ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Let the content extend behind the status bar
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        Analytics.logPayPageShowEvent(this, source)
        binding.payButton.setOnClickListener {
            selectedItem?.let { item ->
                itemsMap[item.productId]?.let {
                    val originalId = item.productId
                    it.toPay(this, originalId, originalId)
                } ?: ToastUtils.show(getString(R.string.toast_product_init_fail))
            } ?: ToastUtils.show(getString(R.string.toast_goods_not_selected))
        }

        binding.closeButton.setOnClickListener {
            finish()
        }

        showLoading("")
        request((ApiClient.service() as ApiService).getProducts()) {
            dismissLoading()
        }
        val toSub = getString(R.string.subscribe_to_use)
        val tip = getString(R.string.restore_purchase_tips, toSub)
        val keyWord = toSub
        // Highlight the keyword inside the tip
        val start = tip.indexOf(keyWord)
        binding.descriptionText.text = SpanUtils.colorize(
            start,
            start + keyWord.length,
            tip,
            "#FE7821"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: ActionListener) {
        dismissLoading()
        val errCode = event.errorCode
        val msg = event.message
        when (event.resultCode) {
            1 -> {
                Analytics.logPayEvent(
                    this, source, selectedItem, "success",
                    errCode.toString(), msg
                )
                request((ApiClient.service() as ApiService).queryOrder(orderNo)) {
                }
                ToastUtils.show(getString(R.string.subscribe_success))
                EventBus.getDefault().post(SubSuccessEvent())
                finish()
            }

            -1 -> {
                Analytics.logPayEvent(
                    this, source, selectedItem, "cancel",
                    errCode.toString(), msg
                )
            }

            else -> {
                Analytics.logPayEvent(
                    this, source, selectedItem, "fail",
                    errCode.toString(), msg
                )
            }
        }
    }
}
