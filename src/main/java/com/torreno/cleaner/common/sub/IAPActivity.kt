/*
 * Runs a subscription purchase page. On creation it registers with EventBus, inflates the layout,
 * logs the page view, wires the pay and close buttons to listeners, shows a loading state and
 * requests the product list. Payment outcomes arrive later as PayResultEvent. Each outcome is
 * logged with source and selectedItem, and only a success also queries the order, broadcasts
 * SubSuccessEvent and closes the page. The register call in onCreate is paired with unregister in
 * onDestroy.
 */
package com.torreno.cleaner.common.sub

import analytics.Analytics
import android.os.Bundle
import android.view.View
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.R
import app.binding2.ActivityIapBinding
import app.iap.SubSuccessEvent
import network.ApiClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cleaner.events.PayResultEvent
import app.iap.IapClickListener
import app.iap.ProductsObserver
import spans.SpanUtils
import toast.ToastUtils

class IAPActivity : BaseToolbarActivity() {
    /**
     * Read once on first access. It falls back to "default" when the launching intent has no
     * source extra, so analytics always get a non-null tag.
     */
    val source: String by lazy {
        intent.getStringExtra(PARAM_SOURCE) ?: "default"
    }

    /**
     * Passed unchanged to every pay analytics event, even while it is still null.
     */
    var selectedItem: IAPItem? = null
    lateinit var binding: ActivityIapBinding
    @JvmField var contentView: View? = null
    /**
     * Sent to the order query when a payment succeeds.
     */
    var orderNo: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        binding = ActivityIapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Let the content extend behind the status bar
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        Analytics.logPayPageShowEvent(this, source)
        binding.payButton.setOnClickListener(IapClickListener(this, 0))
        binding.closeButton.setOnClickListener(IapClickListener(this, 1))

        showLoading("")
        subscribe(ApiClient.service().getProducts(), ProductsObserver(this, 0))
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

    /**
     * MAIN mode runs dismissLoading, the toast and finish on the UI thread, whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: PayResultEvent) {
        dismissLoading()
        val errCode = event.errorCode
        val msg = event.message
        // A resultCode of 1 counts as success and -1 as cancel; any other value is logged as a
        // failure.
        when (event.resultCode) {
            1 -> {
                Analytics.logPayEvent(
                    this, source, selectedItem, "success",
                    errCode.toString(), msg
                )
                subscribe(ApiClient.service().queryOrder(orderNo), ProductsObserver(this, 1))
                ToastUtils.show(getString(R.string.subscribe_success))
                // Tells other subscribers the purchase went through before this page closes.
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

    companion object {
        const val PARAM_SOURCE = "source"
    }
}
