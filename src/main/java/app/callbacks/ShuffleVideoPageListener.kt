/*
 * Each page selection posts a rebind of that page with payload 2 through ViewRunnable. Reaching
 * the last page deletes the shuffle_video_set_current file.
 */
package app.callbacks

import androidx.viewpager2.widget.ViewPager2
import com.torreno.cleaner.main.ShuffleVideoFragment
import java.io.File
import stats.ResultUtils

class ShuffleVideoPageListener(val fragment: ShuffleVideoFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(pos: Int) {
        super.onPageSelected(pos)
        fragment.binding.fourth.post(ViewRunnable(fragment, pos, 0))
        if (pos == fragment.adapter.itemCount - 1) {
            File(ResultUtils.appContext.filesDir, "shuffle_video_set_current").delete()
        }
    }
}
