package app.yearcard.ui

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

/**
 * 页面滑动动画：缩放 + 透明度渐变
 * center page: scale 1.0, alpha 1.0
 * side pages: scale 0.95, alpha 0.7
 */
class ScaleFadePageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Position 0.5 gives scale 0.975 and alpha 0.85; past ±1 pages keep shrinking and fading
        // linearly (position 2 gives 0.9 and 0.4).
        val absPosition = abs(position)
        // [-1,1] → scale [0.95, 1.0]
        val scale = 1f - absPosition * (1f - 0.95f)
        page.scaleX = scale
        page.scaleY = scale
        // alpha: [0.7, 1.0]
        page.alpha = 1f - absPosition * 0.3f
    }
}
