package app.callbacks

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.config2.AppConfig2
import app.cleaner.media.DeleteTipItem
import app.cleaner.media.GoAnotherHolder
import app.iap.WxPayObserver
import stats.ResultUtils
import app.toast.ToastUtils
import app.util5.AppUtil
import com.torreno.cleaner.R
import com.torreno.cleaner.common.sub.IAPActivity
import com.torreno.cleaner.common.sub.IAPItem
import com.torreno.cleaner.login.LoginFragment
import com.torreno.cleaner.main.ShuffleAlbumFragment
import com.umeng.analytics.MobclickAgent
import imagebrowser.AlbumSelectorPresenter
import imagebrowser.ImageDeleteTask
import kotlinx.coroutines.launch

/**
 * idx decides how actionGroup and onClickActions are cast; a wrong pairing throws
 * ClassCastException.
 */
class ShuffleAlbumCallback(
    private val actionGroup: Any?,
    private val onClickActions: Any?,
    private val idx: Int
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        when (idx) {
            0 -> {
                // A false answer clears hasPendingSelection so the user can submit again.
                val confirmed = result as Boolean
                val fragment = actionGroup as ShuffleAlbumFragment
                if (confirmed) {
                    // The map is a LinkedHashMap, so values come in selection order.
                    val startAt = nd.r_2.t0((fragment.selectionStore.selectionMap as LinkedHashMap<*, *>).values)
                    fragment.lifecycleScope.launch(
                        block = ShuffleSaveCoroutine(
                            fragment,
                            onClickActions as ArrayList<*>,
                            startAt
                        )
                    )
                } else {
                    fragment.hasPendingSelection = false
                    ToastUtils.show(R.string.toast_items_not_available)
                }
            }

            1 -> {
                val view = result as View
                val hh = actionGroup as GoAnotherHolder
                val context = (hh.binding.label as TextView).context
                // The event is sent only when stats are on. A failure is printed and the tap still
                // goes ahead.
                if (ResultUtils.isStatsEnabled()) {
                    try {
                        MobclickAgent.onEvent(context, "core_shuffle_tap_next_group")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val aItem = onClickActions as DeleteTipItem
                aItem.eventHook()
            }

            2 -> {
                val i = result as Int
                val activity = actionGroup as IAPActivity?
                if (i == 1) {
                    if (activity != null) {
                        LoginFragment().show(activity.supportFragmentManager, "")
                    }
                } else if (i == 2) {
                    // Throws if the activity is null; the loading indicator is shown before the
                    // request starts.
                    activity!!.showLoading("正在支付...")
                    val api = AppUtil.createApiService() as AppConfig2
                    val item = onClickActions as IAPItem
                    activity.subscribe(
                        api.createPayment(item.productId),
                        WxPayObserver(activity, item)
                    )
                }
            }

            else -> {
                val confirmed = result as Boolean
                val presenter = actionGroup as AlbumSelectorPresenter
                if (confirmed) {
                    val startAt = nd.r_2.t0((presenter.selectionStore.selectionMap as LinkedHashMap<*, *>).values)
                    presenter.activity.lifecycleScope.launch(
                        block = ImageDeleteTask(
                            presenter,
                            onClickActions as ArrayList<*>,
                            startAt
                        )
                    )
                } else {
                    // Clears the presenter's busy flag so deletion can be tried again.
                    presenter.applying = false
                    ToastUtils.show(R.string.toast_items_not_available)
                }
            }
        }
        // Always returns Unit, whatever idx is.
        return Unit
    }
}
