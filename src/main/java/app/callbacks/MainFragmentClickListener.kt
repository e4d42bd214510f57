/*
 * Routes clicks on the home screen's cards to one of several actions, chosen by the actionId fixed
 * at construction, so one listener class serves every card. Ids 0 and 3 act only when the host is
 * a MainActivity. Ids 1 and 2 start SimilarActivity, and the remaining ids open a media group
 * through Logger2 using the images of the matching binding view.
 */
package app.callbacks

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.ext.getStringRes
import viewer.Logger2
import com.torreno.cleaner.R
import com.torreno.cleaner.image.SimilarActivity
import com.torreno.cleaner.main.MainActivity
import com.torreno.cleaner.main.MainFragment

class MainFragmentClickListener(
    val fragment: MainFragment, val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            // Opens this package's system app-details screen through the launcher held by the
            // activity's promptController, not through a direct startActivity.
            0 -> (fragment.activity as? MainActivity)?.let { activity ->
                val controller = activity.promptController
                controller.launcher.launch(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", "com.torreno.cleaner", null)
                    )
                )
            }

            // Ids 1 and 2 differ only in the type extra, 4 or 5, and a null activity (a detached
            // fragment) skips the start.
            1 -> {
                val activity = fragment.activity
                activity?.startActivity(
                    Intent(
                        activity,
                        SimilarActivity::class.java
                    ).putExtra("type", 4)
                )
            }

            2 -> {
                val activity = fragment.activity
                activity?.startActivity(
                    Intent(
                        activity,
                        SimilarActivity::class.java
                    ).putExtra("type", 5)
                )
            }

            3 -> (fragment.activity as? MainActivity)?.applyTabStyle(2)
            4 -> {
                Logger2.openImageGroup(
                    fragment.activity, getStringRes(R.string.large_videos), fragment.binding.largeVideoView.images, 1
                )
            }

            5 -> {
                Logger2.openImageGroup(
                    fragment.activity,
                    getStringRes(R.string.small_videos),
                    fragment.binding.smallVideoView.images,
                    2
                )
            }

            else -> {
                // Any id outside 0 to 5 lands here, so it opens the screenshots group and is never
                // ignored.
                Logger2.openImageGroup(
                    fragment.activity, getStringRes(R.string.screenshots), fragment.binding.screenView.images, 3
                )
            }
        }
    }
}
