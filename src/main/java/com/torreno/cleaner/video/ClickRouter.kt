/*
 * Routes clicks from several screens through one View.OnClickListener, choosing the behaviour by
 * the integer kind and casting target and argument to the types that branch expects. The caller
 * must pair each kind with matching target and argument objects, because a wrong pairing only
 * fails, with ClassCastException, when the click arrives. Branches either toggle or move a
 * selection, forward the click to a handler held by the target, or open an image preview through
 * Logger2.
 */
package com.torreno.cleaner.video

import android.view.View
import android.widget.ImageView
import com.torreno.cleaner.common.sub.IAPActivity
import com.torreno.cleaner.common.sub.IAPItem
import com.torreno.cleaner.imageview.browser.LegacySwipeableLayout
import app.cleaner.media.GroupThumbHolder
import app.cleaner.media.SelectableImageHolder
import app.cleaner.media.SimilarImageItem2
import app.cleaner.media.SimilarImageSelectItem
import imagebrowser.CleanupPromptItem
import imagebrowser.GestureType
import imagebrowser.ImageBrowserDelegate2
import imagebrowser.OverlayController
import viewer.Logger2
import kotlin.jvm.internal.Ref

/**
 * The fields carry no type checks, so kind alone decides which casts run in onClick.
 */
class ClickRouter(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // The layout's own drawable listener is called with the drawable as its view, and then
            // the optional extra listener is called with the clicked view, so both run in that
            // order.
            0 -> {
                val layout = target as ScaleRelativeLayout
                layout.drawableClickListener.onClick(layout.drawable)
                (argument as View.OnClickListener?)?.onClick(v)
            }

            1 -> {
                val item = target as SimilarImageItem2
                // Selection is flipped before updateSelection so the holder redraws with the new
                // state, and listeners are told only after that.
                item.imageItem.isSelected = !item.imageItem.isSelected
                item.updateSelection(argument as GroupThumbHolder)
                item.selectHook.invoke()
            }

            2 -> {
                val item = target as SimilarImageSelectItem
                // The preview starts from the holder's secondary view, which must be an ImageView,
                // and is given the activity's full image list.
                Logger2.showPreview(
                    item.activity,
                    (argument as SelectableImageHolder).binding.secondary as ImageView,
                    item.activity.allImages
                )
            }

            3 -> {
                // The clicked view must be non-null here, and it is stored as contentView so that
                // the next click can deselect it.
                val view = v!!
                val item = argument as IAPItem
                val activity = target as IAPActivity
                // 取消上一个选中项，选中当前点击的订阅项
                activity.contentView?.isSelected = false
                activity.contentView = view
                view.isSelected = true
                activity.selectedItem = item
            }

            4 -> (target as OverlayController)
                .setMode(argument as GestureType)

            // The IntRef is read at click time, so any change made to its element before the click
            // is what gets passed on.
            5 -> (target as CleanupPromptItem)
                .onClickSwitchLayout.invoke((argument as Ref.IntRef).element)

            else -> {
                // Any kind other than 0 to 5 lands here, and this preview is given a list holding
                // only the delegate's single image.
                val delegate = target as ImageBrowserDelegate2
                Logger2.showPreview(
                    delegate.activity,
                    (argument as LegacySwipeableLayout).getImageView(),
                    listOf(delegate.imageItem)
                )
            }
        }
    }
}
