/*
 * Keeps two untyped slots, first and second, whose meaning depends on the kind fixed at
 * construction. As a ViewBinding, getRoot casts first to the layout class chosen by kind. As a
 * SwipeCallback, onOpen and onClose expect a browser delegate in first and a LegacySwipeableLayout
 * in second. Kind 23, built with the one-argument constructor, holds a day format and a time
 * format.
 */
package app.binding2

import imagebrowser.hideItem
import imagebrowser.unhideAndRefresh
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import media.ImageItem
import com.factory.framework.ui.DrawFrameLayout
import com.factory.framework.ui.FixAspectRatioFrameLayout
import com.torreno.cleaner.imageview.browser.LegacySwipeableLayout
import com.torreno.cleaner.imageview.browser.SwipeableLayout
import imagebrowser.ImageBrowserDelegate2
import imagebrowser.SwipeCallback
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap

/**
 * The app's roles: kinds 0 to 5 are view bindings (getRoot), kind 23 formats an item's date, and
 * onOpen/onClose answer the legacy browser's swipe. (The location SDK's roles moved to
 * TaskHolderSdkRoles.)
 */
class TaskHolder : ViewBinding, SwipeCallback {
    val kind: Int
    var first: Any? = null
    var second: Any? = null
    constructor(first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }
    /**
     * Kind 23 gets the two formatters; any other kind gets two synchronized maps with weak keys.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            23 -> {
                first = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                second = SimpleDateFormat("HH:mm", Locale.getDefault())
            }

            else -> {
                first = Collections.synchronizedMap(WeakHashMap<Any, Any>())
                second = Collections.synchronizedMap(WeakHashMap<Any, Any>())
            }
        }
    }
    @Override
    override fun onOpen() {
        // Both slots must hold these types, as set by the two-argument constructor, or the casts
        // throw ClassCastException.
        val item = first as ImageBrowserDelegate2
        item.activity.hideItem(item.imageItem, true)
        val imageItem: ImageItem = item.imageItem
        (second as LegacySwipeableLayout).setTopLeftRightIcon(imageItem)
    }
    @Override
    override fun onClose() {
        val item = first as ImageBrowserDelegate2
        // Reverses the hide done in onOpen; both callbacks then redraw the layout's icons for the
        // same item.
        item.activity.unhideAndRefresh(item.imageItem)
        val imageItem: ImageItem = item.imageItem
        (second as LegacySwipeableLayout).setTopLeftRightIcon(imageItem)
    }
    @Override
    override fun getRoot(): View {
        // Kinds 0 and 1 both give a LinearLayout; every kind outside 0 to 5, 23 included, is cast
        // to FrameLayout.
        return when (kind) {
            0 -> {
                first as LinearLayout
            }

            1 -> {
                first as LinearLayout
            }

            2 -> {
                first as DrawFrameLayout
            }

            3 -> {
                first as SwipeableLayout
            }

            4 -> {
                first as LegacySwipeableLayout
            }

            5 -> {
                first as FixAspectRatioFrameLayout
            }

            else -> {
                first as FrameLayout
            }
        }
    }
    fun formatDate(item: ImageItem, suffix: String?): String {
        val text: String = suffix?.trim() ?: ""
        // Only the time format in second is used, and timestamp is taken as seconds, so 60 becomes
        // Date(60000).
        var date: String = (second as SimpleDateFormat).format(Date(item.timestamp * 1000L))
        // A null or blank suffix leaves just the time; a suffix of " x " yields the time, then
        // "·x".
        if (!text.isBlank()) {
            date = "$date·$text"
        }
        return date
    }
}
