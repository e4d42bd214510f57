/*
 * Renders a card with two image previews, an image count and a total size. init inflates
 * R.layout.c5, keeps its C5Binding and sets the arc title from the TitledView attribute.
 * updateImages stores the list, then shows either two placeholders or the first two images at a
 * 14dp corner radius. Finally it writes the count and the summed byte size.
 */
package com.torreno.cleaner.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import collection.CollectionUtils
import com.torreno.cleaner.R
import app.util.AppUtils
import media.ImageItem
import app.util5.AppUtil
import app.binding2.C5Binding

class SimilarHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: C5Binding

    var images: List<ImageItem>? = null

    init {

        val rootView = LayoutInflater.from(context).inflate(R.layout.c5, this, false)
        addView(rootView)

        binding = C5Binding.bind(rootView)

        val array = context.obtainStyledAttributes(attrs, R.styleable.TitledView)
        binding.arc.text = array.getString(0)
        array.recycle()

    }

    /**
     * 绑定相似照片的两张预览。
     * 不足 2 张时铺占位图，跳过加载。
     *
     * @param completePlaceholder 不足 2 张时所用的占位图：true 与 false 各对应一种。
     */
    fun updateImages(images: List<ImageItem>, completePlaceholder: Boolean) {
        this.images = images
        // A list of zero or one image fills both slots with the same placeholder, even when one
        // image is available; completePlaceholder picks R.drawable.im when true and R.drawable.ss
        // when false.
        if (images.size < 2) {
            // 不足 2 张：铺占位图
            if (completePlaceholder) {
                binding.imageView1.setImageResource(R.drawable.im)
                binding.imageView2.setImageResource(R.drawable.im)
            } else {
                binding.imageView1.setImageResource(R.drawable.ss)
                binding.imageView2.setImageResource(R.drawable.ss)
            }
        } else {
            // This branch only runs when the list holds at least two images, so indexes 0 and 1
            // both exist.
            AppUtil.loadImage(
                view = binding.imageView1,
                uri = CollectionUtils.getOrNull(0, images)?.path.toString(),
                radius = AppUtils.dpToPxInt(14)
            )
            AppUtil.loadImage(
                view = binding.imageView2,
                uri = CollectionUtils.getOrNull(1, images)?.path.toString(),
                radius = AppUtils.dpToPxInt(14)
            )
        }

        // 总字节数
        var total = 0L
        // The count and size are written on both branches: a single 2048-byte image gives count
        // "1" and formatFileSize(2048) while the previews stay as placeholders.
        images.forEach {
            total = total.plus(it.size) // 多张之和
        }

        binding.countView.text = images.size.toString() // 张数
        binding.sizeView.text = AppUtil.formatFileSize(total)
    }

}
