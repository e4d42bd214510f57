package app.yearcard.ui

import android.widget.ImageView

import androidx.viewpager2.widget.ViewPager2

import com.torreno.cleaner.year.YearCardActivity

/**
 * 指示器页面切换监听器
 *
 */
class IndicatorPageListener(private val activity: YearCardActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val binding = activity.binding
        // The selected page's dot gets 2131231517 and the others 2131231518; any position from 2
        // up highlights the third.
        when (position) {
            0 -> {
                (binding.image1 as ImageView).setImageResource(2131231517)
                (binding.image2 as ImageView).setImageResource(2131231518)
                (binding.image3 as ImageView).setImageResource(2131231518)
            }
            1 -> {
                (binding.image1 as ImageView).setImageResource(2131231518)
                (binding.image2 as ImageView).setImageResource(2131231517)
                (binding.image3 as ImageView).setImageResource(2131231518)
            }
            else -> {
                (binding.image1 as ImageView).setImageResource(2131231518)
                (binding.image2 as ImageView).setImageResource(2131231518)
                (binding.image3 as ImageView).setImageResource(2131231517)
            }
        }
    }
}
