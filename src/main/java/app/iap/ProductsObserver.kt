/*
 * Observes IAPActivity requests, and mode selects its role. In mode 0 it receives the product
 * list, sorts it with OrderComparator and rebuilds the card row in itemContainer, preselecting the
 * lifetime product. Mode 0 also dismisses loading on completion. Every other mode logs a payment
 * success event on success. Mode 1 additionally logs a failure event, while the other non-zero
 * modes pass failures only to BaseObserver.
 */
package app.iap

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.LinearLayout
import analytics.Analytics
import app.binding2.IapItemBinding
import app.util2.AppUtils
import com.torreno.cleaner.common.sub.IAPActivity
import com.torreno.cleaner.common.sub.IAPItem
import com.torreno.cleaner.video.ClickRouter
import observer.BaseObserver

class ProductsObserver(val activity: IAPActivity, val mode: Int) :
    BaseObserver<Any>() {
    override fun onSuccess(data: Any) {
        when (mode) {
            0 -> {
                // data must be a List of IAPItem here; anything else throws ClassCastException.
                var infos = data as List<IAPItem>
                infos = infos.sortedWith(OrderComparator())
                (activity.binding.itemContainer as LinearLayout).removeAllViews()
                for ((index, info) in infos.withIndex()) {
                    val itemBinding = IapItemBinding.inflate(
                        activity.layoutInflater,
                        null,
                        false
                    )
                    // The lifetime card gets the badge and becomes the selection. The previously
                    // selected view is unselected, and contentView and selectedItem now point at
                    // this card, so a later IapClickListener click buys it.
                    if (info.productId == "com.torreno.cleaner.lifetime") {
                        AppUtils.show(itemBinding.save)
                        itemBinding.save.setText(AppUtils.getStringRes(2131886425))
                        val contentView = activity.contentView
                        contentView?.setSelected(false)
                        activity.contentView = itemBinding.rootView
                        itemBinding.rootView.setSelected(true)
                        activity.selectedItem = info
                    } else {
                        AppUtils.hide(itemBinding.save)
                    }
                    itemBinding.name.setText(info.title)
                    // Prices are stored in fen. Dividing by 100f gives yuan as a Float string, so
                    // 1990 shows as 19.9 and 1900 as 19.0.
                    itemBinding.price.setText((info.cashPriceFen / 100f).toString() + "")
                    itemBinding.desc.setText(
                        if (info.productId == "com.torreno.cleaner.lifetime") "买断最值" else if (info.productId == "com.torreno.cleaner.year") "常用更省" else "先试试看"
                    )
                    // The struck-through original price appears only when there is a discount. For
                    // example, 1990 against 2990 shows ￥29.9 crossed out. Otherwise the field is
                    // set INVISIBLE, which keeps its space in the layout.
                    if (info.cashPriceFen < info.cashOriginalPriceFen) {
                        AppUtils.show(itemBinding.originPrice)
                        val name: String = "￥" + info.cashOriginalPriceFen / 100f
                        val ss =
                            SpannableString(name)
                        ss.setSpan(StrikethroughSpan(), 0, name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        itemBinding.originPrice.setText(ss)
                    } else {
                        itemBinding.originPrice.setVisibility(View.INVISIBLE)
                    }
                    // -2 is WRAP_CONTENT for both width and height.
                    val layoutParams: LinearLayout.LayoutParams =
                        LinearLayout.LayoutParams(
                            -2,
                            -2
                        )
                    // Every card after the first gets a -10dp left margin, so it overlaps its left
                    // neighbour by 10dp.
                    if (index != 0) {
                        layoutParams.leftMargin = app.util.AppUtils.dpToPxInt(-10)
                    }
                    itemBinding.rootView.setOnClickListener(
                        ClickRouter(
                            activity,
                            info,
                            3
                        )
                    )
                    (activity.binding.itemContainer as LinearLayout).addView(itemBinding.root, layoutParams)
                }
            }
            else -> {
                Analytics.logPayEvent(activity, activity.source, activity.selectedItem, "success", null)
            }
        }
    }

    override fun onFailure(e: Throwable) {
        when (mode) {
            1 -> {
                super.onFailure(e)
                Analytics.logPayEvent(activity, activity.source, activity.selectedItem, "fail", e.message)
            }
            else -> super.onFailure(e)
        }
    }

    override fun onComplete() {
        when (mode) {
            0 -> activity.dismissLoading()
            else -> return
        }
    }
}
