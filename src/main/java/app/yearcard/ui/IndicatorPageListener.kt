/*
 * Keeps three indicator dots on a YearCardActivity in step with a ViewPager2. On each page
 * selection it sets the drawable of every dot, so exactly one dot shows as selected and no earlier
 * choice has to be tracked.
 */
package app.yearcard.ui


import androidx.viewpager2.widget.ViewPager2

import com.torreno.cleaner.year.YearCardActivity
import com.torreno.cleaner.R

/**
 * 指示器页面切换监听器
 *
 */
class IndicatorPageListener(private val activity: YearCardActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // The binding is read from the activity on every call, so it must be ready before the
        // pager reports its first selection; negative positions also fall to the third dot.
        val binding = activity.binding
        // The selected page's dot gets indicator_dot_selected and the others indicator_dot_normal;
        // any position from 2 up highlights the third.
        when (position) {
            0 -> {
                binding.image1.setImageResource(R.drawable.indicator_dot_selected)
                binding.image2.setImageResource(R.drawable.indicator_dot_normal)
                binding.image3.setImageResource(R.drawable.indicator_dot_normal)
            }
            1 -> {
                binding.image1.setImageResource(R.drawable.indicator_dot_normal)
                binding.image2.setImageResource(R.drawable.indicator_dot_selected)
                binding.image3.setImageResource(R.drawable.indicator_dot_normal)
            }
            else -> {
                binding.image1.setImageResource(R.drawable.indicator_dot_normal)
                binding.image2.setImageResource(R.drawable.indicator_dot_normal)
                binding.image3.setImageResource(R.drawable.indicator_dot_selected)
            }
        }
    }
}
