/*
 * Renders a home-screen card with up to three image previews, an image count and a total size.
 * init inflates R.layout.c4, keeps its FixAspectRatioBinding and sets the arc title from the
 * TitledView attribute. The static bindImages stores the list on the view and fills each preview
 * slot with the matching image at a 16dp corner radius, or with a placeholder. It then writes the
 * list length and the formatted byte total.
 */
package com.torreno.cleaner.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding2.FixAspectRatioBinding
import collection.CollectionUtils
import com.torreno.cleaner.R
import app.util.AppUtils
import media.ImageItem
import app.util5.AppUtil

class ScreenHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: FixAspectRatioBinding

    var images: List<ImageItem>? = null

    init {

        val rootView = LayoutInflater.from(context).inflate(R.layout.c4, this, false)
        addView(rootView)

        binding = FixAspectRatioBinding.bind(rootView)

        val array = context.obtainStyledAttributes(attrs, R.styleable.TitledView)
        binding.arc.text = array.getString(0)
        array.recycle()

    }

    companion object {
        @JvmStatic
        fun bindImages(view: ScreenHomeView, images: List<ImageItem>) {
            view.images = images

            // 三个预览槽，缺图的槽铺占位图。
            val first = CollectionUtils.getOrNull(0, images)
            val second = CollectionUtils.getOrNull(1, images)
            val third = CollectionUtils.getOrNull(2, images)

            val b = view.binding

            if (null == first) {
                b.imageOne.setImageResource(R.drawable.im)
            } else {
                AppUtil.loadImage(
                    view = b.imageOne,
                    uri = first.path.toString(),
                    radius = AppUtils.dpToPxInt(16)
                )
            }

            if (null == second) {
                b.imageTwo.setImageResource(R.drawable.im)
            } else {
                AppUtil.loadImage(
                    view = b.imageTwo,
                    uri = second.path.toString(),
                    radius = AppUtils.dpToPxInt(16)
                )
            }

            if (null == third) {
                b.imageThree.setImageResource(R.drawable.im)
            } else {
                AppUtil.loadImage(
                    view = b.imageThree,
                    uri = third.path.toString(),
                    radius = AppUtils.dpToPxInt(16)
                )
            }

            // 总字节数
            var total = 0L
            // The sum covers every image, not just the three previewed: five images of 1000 bytes
            // each give label "5" and formatFileSize(5000). Long accumulation avoids Int overflow
            // on large totals.
            images.forEach {
                total = total.plus(it.size) // 多张之和
            }

            b.label.text = images.size.toString() // 张数
            b.button.text = AppUtil.formatFileSize(total)
        }
    }

}
