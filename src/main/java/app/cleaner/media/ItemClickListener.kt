/*
 * Click handler for an image entry. Kind 0 opens the image, and any other kind opens a
 * ShuffleAlbumFragment on the current activity.
 */
package app.cleaner.media

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.lifecycle.ActivityTracker2
import com.torreno.cleaner.main.ShuffleAlbumFragment
import stats.ResultUtils

class ItemClickListener(val owner: app.cleaner.media.ImageItem, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                ResultUtils.openImage(owner.imageItem)
            }
            else -> {
                val appContext = ActivityTracker2.currentActivity()
                val albumInfo = owner.imageItem
                // If the tracked activity is missing or is not a FragmentActivity, the click does
                // nothing.
                if (appContext is FragmentActivity) {
                    ShuffleAlbumFragment().apply {
                        currentAlbum = albumInfo
                        show(appContext.supportFragmentManager, "")
                    }
                }
            }
        }
    }
}
