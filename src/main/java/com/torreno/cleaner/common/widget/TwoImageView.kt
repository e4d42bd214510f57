/*
 * Stacks four ImageViews in a FrameLayout: a full-size main image, two square 100dp corner badges
 * at the top start and top end, and a centred 50dp play icon. The views are created and added in
 * code, so callers reach them through the public properties. The two setters load one corner badge
 * at a time and hide the other.
 */
package com.torreno.cleaner.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.torreno.cleaner.R
import app.ext.dpToPxInt
import android.view.View
import app.ext.show

class TwoImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 主 ImageView（用于显示大图）
    val mainImageView: ImageView
    // 左上角的 ImageView（用于显示 100x100 dp 的小图）
    val topLeftImageView: ImageView
    // 右上角的 ImageView（用于显示 100x100 dp 的小图）
    val topRightImageView: ImageView
    // 播放图标 ImageView
    val playIconImageView: ImageView

    // 角标图片的边长（100dp，转换为像素）
    private val margin: Int = ((100).dpToPxInt()) // 100dp 转换为像素

    /**
     * The order of the addView calls below sets drawing order: views added later draw above
     * earlier ones, so the badges and play icon sit on top of the main image.
     */
    init {
        // 初始化主 ImageView
        mainImageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER // 默认内边框自适应显示
            // Fills the FrameLayout, so the main image takes the whole view while the other three
            // overlap it.
            layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            )
        }

        // 初始化左上角 ImageView
        topLeftImageView = ImageView(context).apply {
            // Both dimensions use margin, so each corner badge is a square whose side equals the
            // converted 100dp.
            layoutParams = LayoutParams(
                    margin,
                    margin
            ).apply {
                // START and END follow the layout direction, so in right-to-left layouts the two
                // badges swap sides.
                gravity = Gravity.TOP or Gravity.START // 左上角
            }
        }

        // 初始化右上角 ImageView
        topRightImageView = ImageView(context).apply {
            layoutParams = LayoutParams(
                    margin,
                    margin
            ).apply {
                gravity = Gravity.TOP or Gravity.END // 右上角
            }
        }

// 初始化播放图标 ImageView
        playIconImageView = ImageView(context).apply {
            // The icon size is converted from dp inside the apply block, because only this view
            // uses it.
            val playIconSize = 50.dpToPxInt() // 50x50 dp 转换为像素
            val layoutParams = LayoutParams(
                playIconSize, playIconSize
            ).apply {
                gravity = Gravity.CENTER // 居中显示
            }
            // Calls the setter directly because the local val named layoutParams hides the
            // property inside this block.
            setLayoutParams(layoutParams)
        }

// 设置播放图标资源
        playIconImageView.setImageResource(R.drawable.ic_play_icon)

        // 将所有视图添加到 FrameLayout 中
        addView(mainImageView)
        // Both badges are added with no image, so they take space but show nothing until a setter
        // loads a resource.
        addView(topLeftImageView)
        addView(topRightImageView)
        // The play icon gets its image once, right after creation, and this class never changes
        // its visibility.
        addView(playIconImageView)
    }

    // 设置左上角图片资源
    fun setTopLeftImageResource(resId: Int) {
        // The two badges are exclusive: loading the top-left one makes the top-right one
        // INVISIBLE.
        topLeftImageView.setImageResource(resId)
        topLeftImageView.show()
        topRightImageView.visibility = View.INVISIBLE
    }

    // 设置右上角图片资源
    fun setTopRightImageResource(resId: Int) {
        // Mirrors setTopLeftImageResource: the top-left badge is hidden and this one shown.
        topRightImageView.setImageResource(resId)
        topLeftImageView.visibility = View.INVISIBLE
        topRightImageView.show()
    }
}
