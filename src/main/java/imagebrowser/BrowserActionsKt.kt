/*
 * Extension helpers for ImageBrowserActivity keep its pager, thumbnail recycler, info bar and
 * favorite bar in step with each item's status in PrefsStore. removeItem and markItemDeleted
 * follow one order: find the item's index in images and its model in itemAdapter, write the new
 * status, refresh the model and the recycler row with payload 1, re-render the pager page if it is
 * on screen, then rebind through delegate. computeOverlayColor turns drag progress into scale,
 * alpha and elevation values that blend from 1 toward one of two fixed EdgeState targets.
 */
@file:JvmName("ImageBrowserActionsKt")

package imagebrowser

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.binding2.PhotoItemBinding
import app.binding2.TaskHolder
import media.ImageItem
import app.prefs.PrefsStore
import app.recycler.models.BindableModel
import app.util.AppUtils

import com.torreno.cleaner.R
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import error.CodedException
import java.util.Date
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch
import stats.ResultUtils

/**
 * Target used by computeOverlayColor for horizontal drags and for drags whose progress sign
 * opposes their direction.
 */
internal val warmColor = EdgeState(0.88f, 0.38f, 0f)

/**
 * Target used by computeOverlayColor when the sign of progress matches the drag direction.
 */
internal val coolColor = EdgeState(0.98f, 0.78f, 1f)

/**
 * Returned unchanged for Idle drags, before any blending.
 */
internal val transparentColor = ImageBrowserFocusPageState(1f, 1f, 0f, 1f)

/**
 * Selected cells are 31dp square and other cells are 24dp wide by 31dp tall, all with a 4dp end
 * margin. The image and deleteOverlay get the same inset (3dp when selected, otherwise 0), so the
 * overlay covers exactly the image. The corner radius drops from 6dp to 3dp when selected.
 */
internal fun styleThumbnail(itemView: View, binding: PhotoItemBinding, selected: Boolean) {
    val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
    lp.width = if (selected) AppUtils.dpToPxInt(31) else AppUtils.dpToPxInt(24)
    lp.height = AppUtils.dpToPxInt(31)
    lp.marginEnd = AppUtils.dpToPxInt(4)
    itemView.layoutParams = lp
    itemView.setBackgroundResource(if (selected) R.drawable.item_select_bg else R.drawable.item_select_bg_trans_)
    val pad = if (selected) AppUtils.dpToPxInt(3) else 0
    val photo = binding.imageIv
    val imageLp = photo.layoutParams as FrameLayout.LayoutParams
    imageLp.width = FrameLayout.LayoutParams.MATCH_PARENT
    imageLp.height = FrameLayout.LayoutParams.MATCH_PARENT
    imageLp.gravity = Gravity.CENTER
    imageLp.setMargins(pad, pad, pad, pad)
    photo.layoutParams = imageLp
    val divider = binding.deleteOverlay
    val dividerLp = divider.layoutParams as FrameLayout.LayoutParams
    dividerLp.width = FrameLayout.LayoutParams.MATCH_PARENT
    dividerLp.height = FrameLayout.LayoutParams.MATCH_PARENT
    dividerLp.gravity = Gravity.CENTER
    dividerLp.setMargins(pad, pad, pad, pad)
    divider.layoutParams = dividerLp
    photo.setRoundRadius(AppUtils.dpToPx(if (selected) 3 else 6))
    photo.scaleType = ImageView.ScaleType.CENTER_CROP
}

/**
 * Fills the info bar for images[index]; an out-of-range index leaves the bar untouched. The
 * location label is filled later by AddressLabelUpdater in lifecycleScope, so that work ends with
 * the activity's lifecycle.
 */
internal fun ImageBrowserActivity.updateInfoBar(index: Int) {
    val item = images.getOrNull(index) ?: return
    val formatter = TaskHolder(23)
    // timestampSeconds is in seconds, so it is multiplied by 1000 for Date (60 becomes 60000 ms).
    // The cast throws ClassCastException if formatter.first is not a SimpleDateFormat.
    binding.infoBar.dateText.text = (formatter.first as java.text.SimpleDateFormat).format(Date(item.timestampSeconds * 1000L))
    binding.infoBar.detailText.text = formatter.formatDate(item, null)
    // The position is shown 1-based: index 0 of 12 images shows "1/12".
    binding.positionText.text = "${index + 1}/${images.size}"
    // The info container is hidden for videos and whenever infoValue is zero or negative.
    binding.infoContainer.visibility = if (item.isVideo || item.infoValue <= 0) View.GONE else View.VISIBLE
    lifecycleScope.launch { AddressLabelUpdater(this@updateInfoBar, item, this@updateInfoBar, index, formatter).run() }
}

/**
 * Linear search by ImageItem equality. It returns null when no ImageBrowserDelegate2 wraps the
 * item, which callers treat as nothing to update.
 */
internal fun ImageBrowserActivity.findHolderFor(item: ImageItem): BindableModel? {
    return itemAdapter.items.find { it is ImageBrowserDelegate2 && it.imageItem == item }
}

/**
 * Returns null when the pager's current position holds a model other than ImageBrowserDelegate2.
 */
internal fun ImageBrowserActivity.currentImageItem(): ImageItem? {
    return (itemAdapter.getItem(binding.pager.currentItem) as? ImageBrowserDelegate2)?.imageItem
}

internal fun ImageBrowserActivity.isCurrentItem(item: ImageItem): Boolean {
    return currentImageItem() == item
}

internal fun ImageBrowserActivity.isEditable(): Boolean {
    return delegate.isPageReady(this) && !app.util2.AppUtils.checkZhuoyiInstaller(this)
}

/**
 * Does nothing when checkZhuoyiInstaller is true, when the item is not in images, or when it has
 * no page model. resetCurrentState runs before the refreshes and refreshCurrentState runs after
 * them, so the current page is rebound from the new status.
 */
fun ImageBrowserActivity.removeItem(item: ImageItem, animate: Boolean) {
    if (app.util2.AppUtils.checkZhuoyiInstaller(this)) return
    val index = images.indexOf(item)
    val holder = findHolderFor(item)
    if (index < 0 || holder == null) return
    PrefsStore.markDeleted(item)
    resetCurrentState()
    itemAdapter.refreshItem(holder, 1)
    recycler.notifyItemChanged(index, 1)
    // Only the pager page on screen is re-rendered explicitly.
    if (binding.pager.currentItem == index) {
        refreshCurrent(animate)
    }
    refreshCurrentState()
    delegate.onPageReset(this)
}

/**
 * Sets status "2" whatever the previous status was. Unlike removeItem, the page refresh is always
 * animated and the delegate gets the current offset instead of onPageReset.
 */
fun ImageBrowserActivity.markItemDeleted(item: ImageItem) {
    val index = images.indexOf(item)
    val holder = findHolderFor(item)
    if (index < 0 || holder == null) return
    // Must be read before setStatus overwrites it, because it decides whether resetCurrentState
    // runs.
    val deleted = PrefsStore.getStatus(item) == "1"
    PrefsStore.setStatus(listOf(item), "2")
    if (deleted) {
        resetCurrentState()
    }
    itemAdapter.refreshItem(holder, 1)
    recycler.notifyItemChanged(index, 1)
    if (binding.pager.currentItem == index) {
        refreshCurrent(true)
    }
    refreshCurrentState()
    delegate.setPageOffset(this, binding.pager.currentItem)
}

/**
 * Moves the item at position from status "-1" to "2". A disabled delegate, an out-of-range
 * position or any other status leaves everything unchanged. frameRunnable is removed before it is
 * posted, so several calls in one frame queue their items in pendingItems and share one run on the
 * next frame.
 */
internal fun ImageBrowserActivity.applyPendingRefresh(position: Int) {
    if (!delegate.isEnabled()) return
    val item = images.getOrNull(position) ?: return
    if (PrefsStore.getStatus(item) != "-1") return
    PrefsStore.setStatus(listOf(item), "2")
    pagerAdapterRefreshScheduler.pendingItems.add(item)
    pagerAdapterRefreshScheduler.removeCallback(pagerAdapterRefreshScheduler.frameRunnable)
    pagerAdapterRefreshScheduler.postOnNextFrame(pagerAdapterRefreshScheduler.frameRunnable)
    recycler.notifyItemChanged(position, 1)
}

/**
 * Like removeItem, but without the checkZhuoyiInstaller guard, the page-model lookup, or the
 * resetCurrentState/refreshCurrentState pair.
 */
internal fun ImageBrowserActivity.hideItem(item: ImageItem, animate: Boolean) {
    val index = images.indexOf(item)
    if (index < 0) return
    PrefsStore.markDeleted(item)
    notifyItemChangedFor(item)
    if (binding.pager.currentItem == index) {
        refreshCurrent(animate)
    }
    delegate.onPageReset(this)
}

/**
 * Clears the status only when it is "1". Any other status is kept, but the row is still notified.
 */
internal fun ImageBrowserActivity.restoreItem(item: ImageItem) {
    val index = images.indexOf(item)
    if (index < 0) return
    if (PrefsStore.getStatus(item) == "1") {
        PrefsStore.clearStatus(item)
    }
    notifyItemChangedFor(item)
}

/**
 * Calls restoreItem and then does an animated refresh when the item is the page on screen.
 */
internal fun ImageBrowserActivity.unhideAndRefresh(item: ImageItem) {
    val index = images.indexOf(item)
    if (index < 0) return
    restoreItem(item)
    if (binding.pager.currentItem == index) {
        refreshCurrent(true)
    }
}

/**
 * Targets outside 0 until images.size are ignored; for example, delta 1 on the last page does
 * nothing. Moving forward first applies applyPendingRefresh to the page being left, so a "-1" item
 * becomes "2" as the user passes it. Moving back does not.
 */
internal fun ImageBrowserActivity.navigateBy(delta: Int) {
    val target = binding.pager.currentItem + delta
    if (target in 0 until images.size) {
        if (delta > 0) {
            applyPendingRefresh(binding.pager.currentItem)
        }
        scrollTo(target, true)
    }
}

/**
 * Returns null both when the item is absent and when it is the last element.
 */
internal fun ImageBrowserActivity.nextItem(item: ImageItem): ImageItem? {
    val index = images.indexOf(item)
    if (index < 0) return null
    return images.getOrNull(index + 1)
}

/**
 * Returns null unless both sides are present and positive, so a zero or negative dimension never
 * reaches ImageBrowserMediaDimensions.
 */
internal fun positiveSize(width: Int?, height: Int?): ImageBrowserMediaDimensions? {
    if (width == null || height == null || width <= 0 || height <= 0) return null
    return ImageBrowserMediaDimensions(width, height)
}

internal fun ImageBrowserActivity.refreshCurrentState() {
    delegate.bindPage(this, binding.pager.currentItem)
}

/**
 * The button is active when item.key() is in ResultUtils.favorites. A null favorites set counts as
 * not active.
 */
internal fun ImageBrowserActivity.updateFavoriteButton(index: Int) {
    val item = images.getOrNull(index) ?: return
    val favorites = ResultUtils.favorites
    val active = favorites != null && favorites.contains(item.key())
    binding.favoriteBar.icon.setImageResource(
        if (active) R.drawable.browser_bar_fav_active else R.drawable.browser_bar_fav,
    )
    binding.favoriteBar.label.text = getString(if (active) R.string.favorite_btn_remove else R.string.favorite_btn_add)
}

/**
 * Does nothing without a current item or a uri. FLAG_GRANT_READ_URI_PERMISSION lets the app chosen
 * in the chooser read the content uri.
 */
internal fun ImageBrowserActivity.shareCurrentImage() {
    val item = currentImageItem() ?: return
    val uri = item.uri ?: return
    val send = Intent(Intent.ACTION_SEND)
    send.type = if (item.isVideo) "video/*" else "image/*"
    send.putExtra(Intent.EXTRA_STREAM, uri)
    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(send, getString(R.string.title_share)))
}

/**
 * Each field moves linearly from 1 toward the target by |progress| clamped to [0, 1], so progress
 * 1.7 acts as 1. For example, a target scale of 0.88 at progress 0.5 gives 1 + (0.88 − 1) × 0.5 =
 * 0.94.
 */
internal fun computeOverlayColor(progress: Float, direction: DragDirection): ImageBrowserFocusPageState {
    if (direction == DragDirection.Idle) return transparentColor
    val value = progress.absoluteValue.coerceIn(0f, 1f)
    val target = when (direction) {
        // The sign of progress picks the target: forward with positive progress or backward with negative
        // progress uses coolColor; the opposite sign and horizontal drags use warmColor.
        DragDirection.Forward -> if (progress > 0f) coolColor else warmColor
        DragDirection.Backward -> if (progress < 0f) coolColor else warmColor
        DragDirection.Horizontal -> warmColor
        // Unreachable, because Idle returned earlier; the branch only makes the when exhaustive.
        DragDirection.Idle -> throw CodedException(7)
    }
    return ImageBrowserFocusPageState(
        1f + (target.scale - 1f) * value,
        1f + (target.alpha - 1f) * value,
        -progress * 0f,
        1f + (target.elevation - 1f) * value,
    )
}
