/*
 * Routes item clicks from several list and pager adapters to the screen that owns them, with one
 * class covering seven screens. A public constructor for each owner type fixes a numeric viewType
 * together with a holder class. getItemView and onItemClick both branch on that number and cast
 * the holder, owner and data to the types that belong to it. A click either updates state kept by
 * the owner and then asks the owner to refresh its views, or leaves the screen. State means a
 * selection store, a path or a PrefsStore status; leaving means starting an activity, finishing or
 * dismissing.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.adapter.AdapterDelegate
import app.cleaner.media.AlbumHeaderItem
import app.cleaner.media.AlbumHolder
import app.cleaner.media.AlbumItem
import app.cleaner.media.CompressVideoHolder
import app.cleaner.media.CompressVideoItem
import app.cleaner.media.CountryHolder
import app.cleaner.media.CountryItem
import app.cleaner.media.ImageCardItem
import app.cleaner.media.ImageItemHolder
import app.cleaner.media.ShuffleItemHolder
import app.cleaner.media.SimilarImageHolder
import app.cleaner.media.SimilarImageItem
import app.cleaner.media.TitleHolder
import app.gnss.AppUtils as HapticUtils
import org.greenrobot.eventbus.EventBus
import app.prefs.PrefsStore
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import toast.ToastUtils
import app.util2.AppUtils
import cleaner.events.ImagePositionEvent
import com.torreno.cleaner.compressvideo.VideoCompressActivity
import com.torreno.cleaner.imageview.ImageFullPreviewActivity
import com.torreno.cleaner.login.CountryCodeFragment
import com.torreno.cleaner.main.ShuffleAlbumFragment
import com.torreno.cleaner.main.ShufflePhotoFragment
import com.torreno.cleaner.main.ShuffleVideoFragment
import com.torreno.cleaner.main.VideoCompressFragment
import imagebrowser.AlbumSelectorPresenter
import imagebrowser.currentImageItem
import com.torreno.cleaner.R

// One delegate class shared by several screens; viewType selects the owner's behaviour.
class ItemDelegate private constructor(
    @JvmField val viewType: Int,
    @JvmField val owner: Any,
    holderClass: Class<out ModelHolder>
) : AdapterDelegate(holderClass) {

    /**
     * Each public constructor pairs one viewType with the owner type and holder class that the two
     * overrides cast to, so those casts hold for every instance. The private primary constructor
     * stops any other pairing from being built.
     */
    constructor(fragment: ShuffleAlbumFragment) : this(0, fragment, TitleHolder::class.java)

    constructor(fragment: ShufflePhotoFragment) : this(1, fragment, ShuffleItemHolder::class.java)

    constructor(fragment: ShuffleVideoFragment) : this(2, fragment, ImageItemHolder::class.java)

    constructor(fragment: VideoCompressFragment) : this(3, fragment, CompressVideoHolder::class.java)

    constructor(activity: ImageFullPreviewActivity) : this(4, activity, SimilarImageHolder::class.java)

    constructor(presenter: AlbumSelectorPresenter) : this(5, presenter, AlbumHolder::class.java)

    /**
     * 6 is the only value that reaches the else branches, in both methods.
     */
    constructor(fragment: CountryCodeFragment) : this(6, fragment, CountryHolder::class.java)


    /**
     * Returns the whole row for most types, but for types 1 and 2 only the favoriteLabel or
     * collectText child of the binding.
     */
    override fun getItemView(holder: ModelHolder): View {
        return when (viewType) {
            0 -> (holder as TitleHolder).itemView
            1 -> (holder as ShuffleItemHolder).binding.favoriteLabel
            2 -> (holder as ImageItemHolder).binding.collectText
            3 -> (holder as CompressVideoHolder).itemView
            4 -> (holder as SimilarImageHolder).itemView
            5 -> (holder as AlbumHolder).itemView
            else -> (holder as CountryHolder).itemView
        }
    }

    override fun onItemClick(view: View, holder: ModelHolder, itemPosition: kotlin.Int, data: BindableModel) {
        when (viewType) {
            // Title-only headers navigate: the header's pathSegments become the fragment's
            // currentPath and the path list is rebuilt. Other headers select their album for
            // currentAlbum. That step is skipped while hasPendingSelection is true or when either
            // album is null.
            0 -> {
                val holder2 = holder as TitleHolder
                val headerItem = data as AlbumHeaderItem
                val titleOnly = headerItem.isTitleOnly
                val fragment = owner as ShuffleAlbumFragment
                if (titleOnly) {
                    fragment.currentPath = headerItem.pathSegments
                    fragment.rebuildPathList()
                } else {
                    val album = headerItem.album
                    if (album != null && !fragment.hasPendingSelection) {
                        val current = fragment.currentAlbum
                        if (current != null) {
                            // A current album with no path gets the album_move_failed toast, and
                            // the selection store is left unchanged.
                            if (current.path == null) {
                                ToastUtils.showToast(R.string.album_move_failed)
                            } else {
                                // The three refresh calls follow select, so they run after the
                                // store has changed.
                                fragment.selectionStore.select(current, album)
                                fragment.updateHeaderTexts()
                                fragment.rebuildPathList()
                                fragment.updateConfirmButton()
                            }
                        }
                    }
                }
            }
            // Toggles the item's PrefsStore status. A value of "1" is cleared; anything else is
            // marked with markDeleted, HapticUtils.vibrate is called and the pager advances.
            // Nothing runs if the activity is not alive or the data is not an ImageCardItem.
            1 -> {
                val holder3 = holder as ShuffleItemHolder
                val fragment = owner as ShufflePhotoFragment
                if (AppUtils.isActivityAlive(fragment.activity) && data is ImageCardItem) {
                    val current = data.imageItem
                    val flagSet = PrefsStore.getStatus(current) == "1"
                    val pagerAdapter = fragment.pagerAdapter
                    if (flagSet) {
                        PrefsStore.clearStatus(current)
                    } else {
                        HapticUtils.vibrate(fragment.activity)
                        PrefsStore.markDeleted(current)
                        val binding = fragment.binding
                        // Index of the next page. For currentItem 3 and five tabs this is 4, which
                        // is below the size, so the pager just moves to 4. From currentItem 4 it
                        // is 5, equal to the size, so updateItem runs with currentDialog (if set)
                        // before the move.
                        val currentIndex = (binding.fourth as ViewPager2).currentItem + 1
                        if (currentIndex >= fragment.tabs.size) {
                            val dialogFragment = fragment.currentDialog
                            if (dialogFragment != null) {
                                pagerAdapter.updateItem(dialogFragment, 1)
                            }
                        }
                        if (currentIndex <= fragment.tabs.size) {
                            (fragment.binding.fourth as ViewPager2).setCurrentItem(currentIndex)
                        }
                    }
                    // Runs on both branches and notifies the adapter of a change at itemPosition
                    // with payload 1.
                    pagerAdapter.notifyItemChanged(itemPosition, 1)
                }
            }
            // Same toggle as viewType 1. It uses items, job and adapter on ShuffleVideoFragment in
            // place of tabs, currentDialog and pagerAdapter, and the data must be an ImageItem.
            2 -> {
                val holder4 = holder as ImageItemHolder
                val fragment = owner as ShuffleVideoFragment
                if (AppUtils.isActivityAlive(fragment.activity) && data is app.cleaner.media.ImageItem) {
                    val current = data.imageItem
                    val flagSet = PrefsStore.getStatus(current) == "1"
                    val pagerAdapter = fragment.adapter
                    if (flagSet) {
                        PrefsStore.clearStatus(current)
                    } else {
                        HapticUtils.vibrate(fragment.activity)
                        PrefsStore.markDeleted(current)
                        val binding = fragment.binding
                        val currentIndex = (binding.fourth as ViewPager2).currentItem + 1
                        if (currentIndex >= fragment.items.size) {
                            val dialogFragment = fragment.job
                            if (dialogFragment != null) {
                                pagerAdapter.updateItem(dialogFragment, 1)
                            }
                        }
                        if (currentIndex <= fragment.items.size) {
                            (fragment.binding.fourth as ViewPager2).setCurrentItem(currentIndex)
                        }
                    }
                    pagerAdapter.notifyItemChanged(itemPosition, 1)
                }
            }
            // Opens VideoCompressActivity only for an item whose imageItem is non-null and
            // compressible. The item is passed through the static pendingVideoItem, which is set
            // before startActivity. A null activity skips the start but still leaves
            // pendingVideoItem set.
            3 -> {
                val holder5 = holder as CompressVideoHolder
                val compressItem = data as? CompressVideoItem
                if (compressItem != null) {
                    val imageItem = compressItem.imageItem
                    if (imageItem != null) {
                        val context = (owner as VideoCompressFragment).activity
                        val isCompressed = imageItem.compressible
                        if (isCompressed) {
                            VideoCompressActivity.pendingVideoItem = imageItem
                            val intent = Intent(context, VideoCompressActivity::class.java)
                            context?.startActivity(intent)
                        }
                    }
                }
            }
            // While hasPendingChange is true, a click flips the selection of the adapter item at
            // itemPosition; an item that is not a SimilarImageItem counts as unselected and is set
            // to selected. Otherwise the activity finishes and posts ImagePositionEvent with the
            // position on the default EventBus.
            4 -> {
                val holder6 = holder as SimilarImageHolder
                val activity = owner as ImageFullPreviewActivity
                if (activity.hasPendingChange) {
                    val item = activity.adapter.getItem(itemPosition) as? SimilarImageItem
                    val isSelected = item?.selected ?: false
                    ImageFullPreviewActivity.setItemSelected(activity, itemPosition, !isSelected)
                    activity.updateActionButtons()
                } else {
                    activity.finish()
                    EventBus.getDefault().post(ImagePositionEvent(itemPosition))
                }
            }
            // Ignored while presenter.applying is true or when the activity has no current image.
            // select returns changedAlbums, which go to selectAlbumItems before the confirm button
            // and album labels are refreshed.
            5 -> {
                val holder7 = holder as AlbumHolder
                val albumItem = data as AlbumItem
                val presenter = owner as AlbumSelectorPresenter
                if (!presenter.applying) {
                    val current = presenter.activity.currentImageItem()
                    if (current != null) {
                        if (current.path == null) {
                            ToastUtils.showToast(R.string.album_move_failed)
                        } else {
                            val newList = presenter.selectionStore.select(current, albumItem.album).changedAlbums
                            presenter.selectAlbumItems(newList)
                            presenter.updateConfirmButton()
                            presenter.updateAlbumLabels()
                        }
                    }
                }
            }
            else -> {
                // Hands the country to the callback if one is set, then dismisses the fragment
                // either way.
                val holder8 = holder as CountryHolder
                val countryItem = data as CountryItem
                val fragment = owner as CountryCodeFragment
                fragment.callback?.invoke(countryItem.country)
                fragment.dismiss()
            }
        }
    }
}
