/*
 * Maps each click to one screen action by the number given at construction: 0 to 2 choose a
 * compression quality, 3 and 4 close the activity, and 5 starts deleting the source. Any other
 * number opens Logger2 with the cover view and the video item. The quality branches share the
 * activity's tipView, which holds the currently highlighted option.
 */
package app.video

import android.view.View
import com.torreno.cleaner.R
import com.torreno.cleaner.compressvideo.VideoCompressActivity
import viewer.Logger2

/** Binds view click actions to the compression screen behavior. */
class VideoCompressClickListener(val action: Int, val activity: VideoCompressActivity) :
        View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Resetting the previous option before reassigning tipView leaves one option
                // highlighted. The quality string set next is what CompressStartHandler maps to an
                // index, and the size estimate is recomputed from it.
                activity.tipView?.setBackgroundResource(2131100555)
                activity.binding.qualityLow.setBackgroundResource(R.drawable.public_bg_rounded_tint_white_8)
                activity.tipView = activity.binding.qualityLow
                activity.quality = "low"
                activity.updateEstimatedSize()
            }
            1 -> {
                activity.tipView?.setBackgroundResource(2131100555)
                activity.binding.qualityMedium.setBackgroundResource(R.drawable.public_bg_rounded_tint_white_8)
                activity.tipView = activity.binding.qualityMedium
                activity.quality = "Medium"
                activity.updateEstimatedSize()
            }
            2 -> {
                activity.tipView?.setBackgroundResource(2131100555)
                activity.binding.qualityHigh.setBackgroundResource(R.drawable.public_bg_rounded_tint_white_8)
                activity.tipView = activity.binding.qualityHigh
                activity.quality = "High"
                activity.updateEstimatedSize()
            }
            3 -> {
                activity.finish()
            }
            4 -> {
                activity.finish()
            }
            5 -> {
                activity.startDelete()
            }
            else -> Logger2.open(activity, activity.binding.coverIV, activity.videoItem)
        }
    }
}
