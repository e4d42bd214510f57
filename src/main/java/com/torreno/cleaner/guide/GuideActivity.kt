/*
 * Shows a swipeable guide of five full-screen images with a dot indicator, wires the launch button
 * and requests remote config. In onCreate the layout is set first so the views can be found. The
 * pager gets its adapter before the indicator is attached to it. The config request is issued
 * last, through the inherited subscribe call with a ResultCallback.
 */
package com.torreno.cleaner.guide

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.banner.LoopPagerAdapter
import callbacks.ResultCallback
import com.factory.framework.base.BaseToolbarActivity
import com.factory.framework.ui.bannerview.ViewPagerIndicator
import com.torreno.cleaner.R
import api.AppConfig2
import display.DisplayUtils
import app.callbacks.ClickHandler
import app.util5.AppUtil

class GuideActivity : BaseToolbarActivity() {
    /**
     * Public and late-initialised, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPager: ViewPager
    private lateinit var launchBtn: TextView
    private lateinit var indicator: ViewPagerIndicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        // 设置全屏显示
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        viewPager = findViewById(R.id.viewpager)
        launchBtn = findViewById(R.id.launch_btn)
        
        // Page images in display order, handed unchanged to LoopPagerAdapter.
        val list = listOf(
            R.drawable.guide1,
            R.drawable.guide2,
            R.drawable.guide3,
            R.drawable.guide4,
            R.drawable.guide5
        )

        val adapter = LoopPagerAdapter(this@GuideActivity, list)
        viewPager.setAdapter(adapter)

        indicator = findViewById(R.id.indicator)
        // 指示器尺寸、间距与颜色
        val indicatorWidth = DisplayUtils.dpToPxInt(7)
        val indicatorHeight = DisplayUtils.dpToPxInt(7)
        indicator.indicatorWidth = indicatorWidth
        indicator.indicatorHeight = indicatorHeight
        indicator.indicatorSpacing = DisplayUtils.dpToPxInt(5)
        val normalColor = Color.parseColor("#999999")
        val selectedColor = Color.parseColor("#ffffff")
        // Normal and selected dots use the same anti-aliased oval shape and differ only in paint
        // color.
        val normalDrawable = ShapeDrawable(OvalShape())
        normalDrawable.paint.color = normalColor
        normalDrawable.paint.isAntiAlias = true
        indicator.normalDrawable = normalDrawable
        val selectedDrawable = ShapeDrawable(OvalShape())
        selectedDrawable.paint.color = selectedColor
        selectedDrawable.paint.isAntiAlias = true
        indicator.selectedDrawable = selectedDrawable
        // Attached only after sizes, spacing and both drawables are set, so the indicator is fully
        // configured when it binds to the pager.
        indicator.setupWithViewPager(viewPager)

        launchBtn.setOnClickListener(ClickHandler(this, 15))

        val service = AppUtil.createApiService() as AppConfig2
        subscribe(service.fetchConfig(), ResultCallback(0))
    }
}
