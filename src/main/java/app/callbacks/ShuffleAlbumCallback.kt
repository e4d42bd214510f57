/*
 * Turns one function type, (Any?) -> Any?, into four different result handlers, chosen by idx. idx
 * 0 and the else branch handle a yes/no answer. On yes, they start a move task,
 * ShuffleSaveCoroutine or ImageDeleteTask, with the stored selection. On no, they clear the busy
 * flag and show a toast. idx 1 handles a click: it logs an analytics event and then runs the
 * item's eventHook. idx 2 handles a payment-dialog choice: 1 opens login, and 2 creates an order
 * that WxPayObserver follows.
 */
package app.callbacks

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import api.AppConfig2
import app.cleaner.media.DeleteTipItem
import app.cleaner.media.GoAnotherHolder
import app.gallery2.PendingAlbumMove
import media.ImageItem
import app.iap.WxPayObserver
import stats.ResultUtils
import toast.ToastUtils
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
 * idx also fixes which runtime types actionGroup, onClickActions and result must have. A mismatch
 * throws ClassCastException at the cast.
 */
class ShuffleAlbumCallback(
    private val actionGroup: Any?,
    private val onClickActions: Any?,
    private val idx: Int
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        when (idx) {
            0 -> {
                val confirmed = result as Boolean
                val fragment = actionGroup as ShuffleAlbumFragment
                if (confirmed) {
                    // The selection map's values are taken in insertion order and passed on as the
                    // pending album moves.
                    val startAt = (fragment.selectionStore.selectionMap as LinkedHashMap<*, *>).values.toList()
                    // The task runs in the fragment's lifecycleScope, so it is cancelled when that
                    // lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        ShuffleSaveCoroutine(
                            fragment,
                            onClickActions as ArrayList<ImageItem>,
                            startAt as List<PendingAlbumMove>
                        ).run()
                    }
                } else {
                    // Resetting the flag lets the save action in ShuffleAlbumClickListener (case
                    // 2) start again, since it set the flag before opening the picker.
                    fragment.hasPendingSelection = false
                    ToastUtils.show(R.string.toast_items_not_available)
                }
            }

            1 -> {
                val view = result as View
                val hh = actionGroup as GoAnotherHolder
                val context = (hh.binding.second as TextView).context
                // The event is sent only when analytics is enabled. Any exception it throws is
                // printed and does not stop eventHook.
                if (ResultUtils.isAnalyticsEnabled()) {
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
                    activity!!.showLoading("正在支付...")
                    val api = AppUtil.createApiService() as AppConfig2
                    val item = onClickActions as IAPItem
                    // The order request for the item's productId is subscribed with WxPayObserver,
                    // which receives its outcome.
                    activity.subscribe(
                        api.createOrder(item.productId),
                        WxPayObserver(activity, item)
                    )
                }
            }

            else -> {
                // This branch mirrors idx 0 for AlbumSelectorPresenter: it runs ImageDeleteTask in
                // the activity's scope and clears applying on refusal.
                val confirmed = result as Boolean
                val presenter = actionGroup as AlbumSelectorPresenter
                if (confirmed) {
                    val startAt = (presenter.selectionStore.selectionMap as LinkedHashMap<*, *>).values.toList()
                    presenter.activity.lifecycleScope.launch {
                        ImageDeleteTask(
                            presenter,
                            onClickActions as ArrayList<ImageItem>,
                            startAt as List<PendingAlbumMove>
                        ).run()
                    }
                } else {
                    presenter.applying = false
                    ToastUtils.show(R.string.toast_items_not_available)
                }
            }
        }
        // Unit is returned on every path, so callers get no result value.
        return Unit
    }
}
