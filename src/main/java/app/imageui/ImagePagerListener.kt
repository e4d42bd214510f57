package app.imageui

import androidx.viewpager2.widget.ViewPager2
import com.torreno.cleaner.imageview.SimilarImageSelectActivity

/** Keeps the thumbnail strip on the photo the pager shows. */
class ImagePagerListener(private val activity: SimilarImageSelectActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Flag 2 moves only the strip: the pager is already there.
        activity.showPhoto(position, 2)
    }
}
