/*
 * Dispatches one-argument callbacks for screens across the app, with the case number fixed at
 * construction choosing the branch. Each branch casts the stored receiver and the argument to the
 * types it needs, then acts on them. Most branches handle a UI event, such as a permission result,
 * a new folder name, a sort choice, a text change or a click. They update that screen together
 * with MediaRepository or PreferenceStore and return Unit. Cases 7 to 11 adapt other function
 * shapes or render a collection element. A receiver or argument of the wrong type fails with
 * ClassCastException.
 */
package app.callbacks

import imagebrowser.AlbumSelectorPresenter
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.factory.framework.ui.RoundTextView
import com.torreno.cleaner.R
import com.torreno.cleaner.common.bean.AlbumInfo
import com.torreno.cleaner.common.ui.InputDialog
import com.torreno.cleaner.image.SimilarActivity
import com.torreno.cleaner.imageview.ImageFullPreviewActivity
import com.torreno.cleaner.imageview.SimilarImageSelectActivity
import com.torreno.cleaner.main.MainActivity
import com.torreno.cleaner.main.MainFragment
import com.torreno.cleaner.main.ManualFoldFragment
import com.torreno.cleaner.main.ShuffleAlbumFragment
import com.torreno.cleaner.main.VideoCompressFragment
import com.torreno.cleaner.year.YearCardActivity
import com.umeng.analytics.MobclickAgent
import app.location6.TooltipImage
import app.cleaner.media.AlbumItem
import app.cleaner.media.BucketItem
import java.io.IOException
import kotlin.jvm.internal.TypeReference
import app.gallery2.MediaRepository
import media.ImageItem
import prefs.PreferenceStore
import app.gnss.AppUtils
import app.binding2.TooltipBinding
import stats.ResultUtils

/**
 * __outer__ holds the receiver for the chosen branch: an activity, fragment, dialog, presenter,
 * collection, type reference or wrapped lambda. __case__ selects the branch, and the pair stays
 * fixed for the object's life.
 */
class ActionRouter(val __outer__: Any?, val __case__: Int) : (Any?) -> Any? {

    /**
     * Wraps a no-argument block so it can be passed where a one-argument function is expected;
     * case 8 ignores the argument and returns the block's result.
     */
    constructor(block: () -> Any?) : this(block, 8)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Any case number outside 0 to 14 falls into the else branch, the album-selector handler.
        return when (__case__) {
            0 -> (run {
                val hasPermission = p1 as Boolean
                // The permission tip is refreshed on both outcomes; only a grant clears dataLoaded
                // and triggers the rescan.
                val activity = __outer__ as MainActivity
                (activity.currentFragment as? MainFragment)?.updatePermissionTip()
                if (hasPermission) {
                    // the home page binds in full again, now that the scan can read the library
                    (activity.currentFragment as? MainFragment)?.dataLoaded = false
                    MediaRepository.refreshIfPermitted(ResultUtils.appContext)
                }
                Unit
            })
            1 -> (run {
                val folder = p1 as String
                val fragment = __outer__ as ManualFoldFragment
                // The new album is registered with MediaRepository under DCIM/<name> before it
                // appears in the list.
                MediaRepository.addAlbum(AlbumInfo(folder, "DCIM/$folder", 0))
                // Inserts before the last adapter row so that row stays last: with 5 rows the
                // bucket goes to index 4 and the former last row moves to 5.
                fragment.adapter.add(fragment.adapter.getItemCount() - 1, BucketItem(folder, emptyList<ImageItem>()))
                Unit
            })
            2 -> (run {
                val folder = p1 as String
                val fragment = __outer__ as ShuffleAlbumFragment
                // The path starts at DCIM, continues with currentPath and ends with the new folder
                // name, all joined with "/".
                val fullPath = (listOf("DCIM") + fragment.currentPath + folder).joinToString("/")
                val newAlbum = AlbumInfo(folder, fullPath, 0)
                // The album goes to the end of albumList but to the front of albumInfos, and
                // rebuildPathList runs only after both are updated.
                fragment.albumList.add(newAlbum)
                MediaRepository.addAlbum(newAlbum)
                fragment.albumInfos = listOf(newAlbum) + fragment.albumInfos
                fragment.rebuildPathList()
                Unit
            })
            3 -> (run {
                val selectedSort = p1 as Int
                // PreferenceStore.putInt takes the value first and the key second; the video
                // screen's sort choice is kept under "sort_typevideo".
                PreferenceStore.putInt(selectedSort, "sort_typevideo")
                (__outer__ as VideoCompressFragment).binding.fourth.visibility = View.GONE
                (__outer__ as VideoCompressFragment).applySort(selectedSort)
                Unit
            })
            4 -> (run {
                val keyword = p1 as String
                val dialog = __outer__ as InputDialog
                // An empty name disables the confirm button and dims it to half opacity; one or
                // more characters restore it, so "a" gives an enabled button with alpha 1.
                dialog.binding.positiveButton.isEnabled = keyword.length > 0
                dialog.binding.positiveButton.alpha = if (keyword.length > 0) 1f else 0.5f
                Unit
            })
            5 -> (run {
                // Same enabling rule as case 4, but the button's alpha is left unchanged.
                val keyword = p1 as String
                (__outer__ as InputDialog).binding.positiveButton.isEnabled = keyword.length > 0
                Unit
            })
            6 -> (run {
                val it = p1 as View
                val activity = __outer__ as YearCardActivity
                // The event is sent only when analytics is enabled, and any exception from the SDK
                // is printed rather than allowed to stop the save.
                if (ResultUtils.isAnalyticsEnabled()) {
                    try {
                        MobclickAgent.onEvent(activity, "eoy_save_photo_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // ViewPager2 holds its pages in an internal RecyclerView, its first child. The
                // visible page is looked up through that RecyclerView's layout manager at
                // currentItem and is null when that page is not laid out.
                val viewPager = activity.binding.viewPager as ViewPager2
                val recyclerView = viewPager.getChildAt(0) as? RecyclerView
                val linearLayoutManager = recyclerView?.layoutManager as? LinearLayoutManager
                val itemView = linearLayoutManager?.findViewByPosition(viewPager.currentItem)
                val currentView = if (linearLayoutManager != null && itemView != null) {
                    itemView.findViewById<View>(R.id.card_content_view)
                } else null
                // Without a card view nothing is saved and onResult is never called.
                if (currentView != null) {
                    activity.rootView = currentView
                    val timestamp = System.currentTimeMillis().toString()
                    // saved stays false unless a stream opened and the write block finished; it is
                    // reported once through ResultAction case 3 whatever happened.
                    val onResult = ResultAction(3)
                    var saved = false
                    // Render the current card into a bitmap and store it as a PNG in Pictures.
                    val bitmap = Bitmap.createBitmap(currentView.width, currentView.height, Bitmap.Config.ARGB_8888)
                    currentView.draw(Canvas(bitmap))
                    val contentResolver = activity.contentResolver
                    try {
                        // IS_PENDING set to 1 keeps the new entry hidden from other apps until the
                        // bytes are written; the update inside use sets it back to 0.
                        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                            put(MediaStore.Images.Media.DISPLAY_NAME, timestamp + ".png")
                            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                            put(MediaStore.Images.Media.IS_PENDING, 1)
                        })
                        // A null uri or a null stream leaves saved false without throwing.
                        if (uri != null) {
                            val stream = contentResolver.openOutputStream(uri)
                            saved = if (stream != null) {
                                stream.use { os ->
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                                    contentResolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }, null, null)
                                    true
                                }
                            } else false
                        }
                    } catch (error: IOException) {
                        // Only IOException is caught here; it is printed and, when analytics is
                        // enabled, reported, and saved stays false.
                        error.printStackTrace()
                        if (ResultUtils.isAnalyticsEnabled()) {
                            try {
                                MobclickAgent.reportError(ResultUtils.appContext, error)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    onResult.invoke(saved)
                }
                Unit
            })
            7 -> (run {
                val clickedView = p1 as View
                (__outer__ as (View) -> Any?).invoke(clickedView)
                Unit
            })
            // Returns whatever the wrapped block returns, unlike case 7, which always returns
            // Unit.
            8 -> (run {
                (__outer__ as () -> Any?).invoke()
            })
            9 -> (run {
                // Splits an IndexedValue into index and value for a two-argument predicate:
                // IndexedValue(2, "x") calls it with 2 and "x" and returns its Boolean.
                val indexed = p1 as IndexedValue<*>
                (__outer__ as (Int, Any?) -> Boolean).invoke(indexed.index, indexed.value)
            })
            10 -> (run {
                // Only a null argument is accepted; anything else raises ClassCastException, and
                // null yields the TypeReference's string.
                if (p1 != null) {
                    throw ClassCastException()
                }
                (__outer__ as TypeReference).toString()
            })
            11 -> (run {
                val e = p1
                // Renders one collection element. The collection itself is shown as "(this
                // Collection)" so a collection that contains itself does not recurse, and a null
                // element prints as "null".
                if (e === __outer__ as AbstractCollection<*>) "(this Collection)" else e.toString()
            })
            12 -> (run {
                val selectedType = p1 as Int
                val activity = __outer__ as SimilarActivity
                // The key includes the filter type, so each filter keeps its own sort choice:
                // filterType 1 stores under "sort_type1". The menu is hidden before the sort is
                // applied.
                PreferenceStore.putInt(selectedType, "sort_type${activity.filterType}")
                activity.hideAutoSelectMenu()
                activity.applySortType(selectedType, true)
                Unit
            })
            13 -> (run {
                val sortedIndex = p1 as Int
                val activity = __outer__ as ImageFullPreviewActivity
                // Nothing happens unless hasPendingChange is set. The vibration comes before the
                // touchListener check, so it fires even when a range is already active.
                if (activity.hasPendingChange) {
                    val context = ResultUtils.appContext
                    AppUtils.vibrate(context)
                    val touchListener = activity.touchListener
                    // A new range starts only when none is active; start and end both equal the
                    // touched index, so the range covers just this item.
                    if (touchListener != null && !touchListener.active) {
                        touchListener.active = true
                        touchListener.tracker.reset()
                        touchListener.startIndex = sortedIndex
                        touchListener.endIndex = sortedIndex
                        val sortDialogHelper = touchListener.receiver
                        // The item is flipped from its current state, and that state is recorded
                        // as initialSelected: a checked item at index 7 gives updateRange(7, 7,
                        // false).
                        val marked = sortDialogHelper.isItemChecked(sortedIndex)
                        touchListener.initialSelected = marked
                        sortDialogHelper.updateRange(sortedIndex, sortedIndex, !marked)
                    }
                }
                Unit
            })
            14 -> (run {
                val view = p1 as View
                val activity = __outer__ as SimilarImageSelectActivity
                val currentImageIds = activity.allImages
                val pagerPosition = (activity.binding.frame as ViewPager2).currentItem
                // getOrNull gives null when the pager position is past the end of allImages, and
                // then no tooltip is built.
                val currentImage = currentImageIds.getOrNull(pagerPosition) as ImageItem?
                if (currentImage != null) {
                    TooltipBinding(activity, activity.binding.itemMediaLayout as ImageView, TooltipImage(currentImage))
                }
                Unit
            })
            else -> (run {
                // Builds the album at DCIM/<name>, the same path shape as case 1.
                val folder = p1 as String
                val presenter = __outer__ as AlbumSelectorPresenter
                val album = AlbumInfo(folder, "DCIM/$folder", 0)
                // The album is appended to presenter.items but inserted at adapter position 0.
                presenter.items.add(album)
                MediaRepository.addAlbum(album)
                presenter.adapter.add(0, AlbumItem(album))
                Unit
            })
        }
    }
}
