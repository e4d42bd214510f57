/*
 * Handles a click for an ImageCardItem and picks the action by actionId: 0 opens the item's image,
 * and any other value shows a ShuffleAlbumFragment for it. Both paths read imageItem from the item
 * when the click happens, not when the listener was created.
 */
package app.cleaner.media

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.lifecycle.ActivityTracker2
import com.torreno.cleaner.main.ShuffleAlbumFragment
import stats.ResultUtils

class ImageActionListener(
    val itemHolder: ImageCardItem,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> ResultUtils.openImage(
                itemHolder.imageItem
            )
            else -> {
                // Any other action opens the album sheet over the current activity, if it can host fragments.
                val activity: Activity? = ActivityTracker2.currentActivity()
                val entry = itemHolder.imageItem
                // If the tracked activity is null or is not a FragmentActivity, the click does
                // nothing.
                if (activity is FragmentActivity) {
                    val fragment = ShuffleAlbumFragment()
                    fragment.currentAlbum = entry
                    fragment.show(
                        activity.supportFragmentManager,
                        ""
                    )
                }
            }
        }
    }
}
