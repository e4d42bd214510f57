/*
 * Builds the year-review screen entirely in code: a scrollable area with a square background
 * image, eight rotated photo cards spread over the top three quarters of the screen, a centered
 * year and title, and a disclaimer below them. A bottom action button and a top-right close button
 * sit over the scroll view. Card positions come from photoLayouts as fractions of the screen width
 * and of that top-section height. onCreate builds every view once; the first onResume then starts
 * a staggered fade-and-bounce of the cards, which begin invisible, and both buttons leave through
 * onBackPressed.
 */
package com.torreno.cleaner.year

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.postDelayed
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import stats.ResultUtils
import app.ext.dpToPx
import yearcard.CardSpec

/**
 * Every lateinit view field is assigned in onCreate, so nothing may touch them before it runs;
 * onResume and onDestroy come later in the lifecycle and can use them.
 */
class YearReviewActivity : BaseToolbarActivity() {

    // UI 组件
    private lateinit var scrollView: ScrollView
    /**
     * Scroll content whose height is at least the screen height; onResume also posts the card
     * animation through it.
     */
    private lateinit var contentView: FrameLayout
    private lateinit var backgroundImageView: ImageView
    /**
     * Exactly topSectionHeight tall; the cards inside are placed only by their left and top
     * margins.
     */
    private lateinit var photosContainerView: FrameLayout
    private lateinit var centerContentView: FrameLayout

    // 文本组件
    private lateinit var yearLabel: TextView
    private lateinit var titleLabel: TextView
    private lateinit var disclaimerLabel: TextView
    private lateinit var actionButtonBackground: ImageView
    private lateinit var actionButton: TextView
    private lateinit var closeButton: ImageView

    // 照片卡片
    val cardViews = ArrayList<CardView>()
    /**
     * Kept in step with cardViews, so the same index gives a card and its image; with no image set
     * in this class, the grey background shows.
     */
    private val cardImageViews = ArrayList<ImageView>()

    // 状态
    private var animationStarted = false
    private var items = ArrayList<Any>()

    /**
     * Shared text color for the year, title and disclaimer labels.
     */
    private val primaryTextColor = Color.parseColor("#2F240E")
    /**
     * Runs on the main thread, and SupervisorJob keeps a failing child from cancelling its
     * siblings; onDestroy cancels the whole scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // 照片卡片布局参数 (X%, Y%, 宽度, 高度, 角度)
    val photoLayouts = listOf(
        CardSpec(0.05f, 0.10f, 130, 133, -14f, -80f, -80f),
        CardSpec(0.75f, 0.18f, 120, 142, 15f, 80f, -80f),
        CardSpec(0.45f, 0.20f, 120, 95, -11f, 0f, -100f),
        CardSpec(-0.15f, 0.42f, 130, 163, 11f, -100f, 0f),
        CardSpec(0.82f, 0.47f, 111, 88, -22f, 100f, 0f),
        CardSpec(-0.09f, 0.78f, 112, 90, 11f, -80f, 80f),
        CardSpec(0.31f, 0.70f, 130, 106, -8f, 0f, 100f),
        CardSpec(0.73f, 0.67f, 118, 145, 6f, 80f, 80f)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These flags let the content draw under the transparent status bar, which is why the
        // close button is pushed down by the status bar height.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT

        val rootView = FrameLayout(this).apply {
            setBackgroundColor(Color.parseColor("#FFF8E1"))
        }

        // 滚动视图
        scrollView = ScrollView(this).apply {
            isVerticalScrollBarEnabled = false
            setBackgroundColor(Color.parseColor("#FFFBF6"))
        }

        // 内容容器
        contentView = FrameLayout(this).apply {
            setBackgroundColor(Color.parseColor("#FFFBF6"))
        }

        // 背景图片
        backgroundImageView = ImageView(this).apply {
            setImageResource(R.mipmap.bg_yearcard_chat)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // 照片容器
        photosContainerView = FrameLayout(this)
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        // Height of the photo area, for example 2400 px tall gives 1800 px; the cards, background,
        // center text and disclaimer are all placed from this value.
        val topSectionHeight = (screenHeight * 0.75f).toInt()

        for (spec in photoLayouts) {
            val card = CardView(this).apply {
                radius = dpToPx(12).toFloat()
                cardElevation = dpToPx(8).toFloat()
                setCardBackgroundColor(Color.WHITE)
                // Cards start fully transparent, and only startPhotoAnimation makes them visible.
                alpha = 0f
            }

            val imageView = ImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundColor(Color.parseColor("#E0E0E0"))
            }

            // The 4dp padding leaves a white card border around the image.
            card.setContentPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4))
            card.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

            // 计算位置
            val xPx = (screenWidth * spec.xFraction).toInt()
            val yPx = (topSectionHeight * spec.yFraction).toInt()

            // Only the fractions, the size in dp and the rotation from CardSpec are used here.
            val params = FrameLayout.LayoutParams(dpToPx(spec.widthDp), dpToPx(spec.heightDp)).apply {
                leftMargin = xPx
                topMargin = yPx
            }

            // Rotation uses the default pivot, the card's center, so the margins still mark its
            // unrotated top-left corner.
            card.rotation = spec.rotation
            photosContainerView.addView(card, params)

            cardViews.add(card)
            cardImageViews.add(imageView)
        }

        // 中心内容容器
        centerContentView = FrameLayout(this)

        // 年份文字
        yearLabel = TextView(this).apply {
            text = "2025"
            textSize = 64f
            setTextColor(primaryTextColor)
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        // 标题文字
        titleLabel = TextView(this).apply {
            text = getString(R.string.card_2025_subtitle)
            textSize = 24f
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(primaryTextColor)
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        // 声明文字
        disclaimerLabel = TextView(this).apply {
            text = getString(R.string.card_2025_disclaimer)
            textSize = 14f
            setTextColor(primaryTextColor)
            gravity = Gravity.CENTER
        }

        // 按钮背景
        actionButtonBackground = ImageView(this).apply {
            setImageResource(R.mipmap.bg_card_2025_cta_solid)
            scaleType = ImageView.ScaleType.FIT_XY
        }

        // 按钮文字
        actionButton = TextView(this).apply {
            text = getString(R.string.card_2025_btn)
            textSize = 18f
            setTextColor(Color.WHITE)
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            gravity = Gravity.CENTER
            setOnClickListener { onBackPressed() }
        }

        // 关闭按钮
        closeButton = ImageView(this).apply {
            setImageResource(R.drawable.ic_close_circle_2025)
            setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
            setOnClickListener { onBackPressed() }
        }

        // 背景图片布局
        val bgSize = screenWidth  // 使用屏幕宽度作为背景尺寸
        // A square as wide as the screen, centered vertically in the top section: with 1080 px
        // width and 1800 px section, topMargin is (1800 - 1080) / 2 = 360. The margin turns
        // negative if the width exceeds the section height.
        val bgParams = FrameLayout.LayoutParams(bgSize, bgSize).apply {
            topMargin = (topSectionHeight - bgSize) / 2
        }
        contentView.addView(backgroundImageView, bgParams)
        contentView.addView(photosContainerView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, topSectionHeight))

        // 中心内容居中
        val yearParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER_HORIZONTAL }
        centerContentView.addView(yearLabel, yearParams)

        val titleParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            leftMargin = dpToPx(70)
            rightMargin = dpToPx(70)
            // A FrameLayout stacks its children at the same origin, so this 80dp margin is what
            // puts the title below the year instead of on top of it.
            topMargin = dpToPx(80)
        }
        centerContentView.addView(titleLabel, titleParams)

        // 添加居中内容到内容视图
        val centerParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            // Places the year block just above the section middle: with an 1800 px section, the
            // top is 900 px minus 60dp.
            topMargin = topSectionHeight / 2 - dpToPx(60)
        }
        contentView.addView(centerContentView, centerParams)

        // 声明文字
        val discParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // The disclaimer starts 20dp below the photo area, so it scrolls into view rather than
            // overlapping the cards.
            topMargin = topSectionHeight + dpToPx(20)
            marginStart = dpToPx(24)
            marginEnd = dpToPx(24)
        }
        contentView.addView(disclaimerLabel, discParams)

        // 调整内容视图高度
        contentView.minimumHeight = screenHeight

        // 添加到滚动视图
        scrollView.addView(contentView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // 添加滚动视图
        rootView.addView(scrollView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // 底部按钮
        val btnContainer = FrameLayout(this)
        btnContainer.addView(actionButtonBackground, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(84)))
        // The text is 74dp tall inside the 84dp background and both align to the top, so the label
        // centers in the upper part of the image.
        btnContainer.addView(actionButton, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(74)))

        // Added to rootView after the scroll view, so it draws on top and stays fixed at the
        // bottom while the content scrolls.
        val btnParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(84)
        ).apply {
            gravity = Gravity.BOTTOM
            marginStart = dpToPx(24)
            marginEnd = dpToPx(24)
            bottomMargin = dpToPx(30)
        }
        rootView.addView(btnContainer, btnParams)

        // 关闭按钮
        val closeParams = FrameLayout.LayoutParams(dpToPx(48), dpToPx(48)).apply {
            gravity = Gravity.END
            val statusBarHeight = run {
                // Looks up the platform status bar height by resource name; if the lookup returns
                // no id, the height falls back to 0 and only the 2dp margin remains.
                val resourceId = ResultUtils.context.resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) ResultUtils.context.resources.getDimensionPixelSize(resourceId) else 0
            }
            topMargin = statusBarHeight + dpToPx(2)
            marginEnd = dpToPx(20)
        }
        rootView.addView(closeButton, closeParams)

        setContentView(rootView)

        // 后台任务
        coroutineScope.launch(Dispatchers.IO) {
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag keeps the animation from replaying each time the activity resumes; it runs once
        // per activity instance.
        if (!animationStarted) {
            animationStarted = true
            // Posted so the animation starts from the message queue after onResume returns, not
            // inside it.
            contentView.post { startPhotoAnimation() }
        }
    }

    private fun startPhotoAnimation() {
        // 每0.15秒逐次显示照片
        for (i in cardViews.indices) {
            // The cards start 150 ms apart, so the eight start at 0 through 1050 ms; the last one
            // settles by 1050 + 300 + 200 = 1550 ms.
            val delay = i * 150L
            cardViews[i].postDelayed(delay) {
                // Each lambda captures its own loop index, so each delayed action animates its own
                // card. The overshoot to 1.05 scale then hands off to the end action.
                cardViews[i].animate()
                    .alpha(1f)
                    .scaleX(1.05f)
                    .scaleY(1.05f)
                    .setDuration(300)
                    .setInterpolator(OvershootInterpolator())
                    .withEndAction {
                        // The second step scales the card back to normal size after the pop, which
                        // gives the bounce.
                        cardViews[i].animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(200)
                            .start()
                    }
                    .start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any coroutine launched in the scope from outliving the activity.
        coroutineScope.cancel()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
