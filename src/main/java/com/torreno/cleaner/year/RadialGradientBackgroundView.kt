/*
 * Paints a soft radial background by drawing three circles that share one centre and one radius,
 * each on top of the previous, in every onDraw call. A single Paint is reused, and its shader is
 * replaced before each circle is drawn. The radius is half the larger side, so for a 200 by 100
 * view the circle is centred at (100, 50) with radius 100. It reaches the left and right edges,
 * runs past the top and bottom, and leaves the corners unpainted.
 */
package com.torreno.cleaner.year

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

class RadialGradientBackgroundView : View {
    /**
     * Every draw overwrites this paint's shader three times, so after onDraw it keeps the last
     * gradient.
     */
    @JvmField
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 中心点坐标
        val centerX = width / 2f
        val centerY = height / 2f
        // 半径为视图宽高较大值的一半
        val radius = max(width, height) / 2f

        // 定义渐变色：从#FFD4BD到#FFFFFF
        val startColor = Color.parseColor("#FFD4BD")
        val endColor = Color.parseColor("#FFFFFF")
        // 创建径向渐变
        val radialGradient: RadialGradient = RadialGradient(
            centerX,
            centerY,
            radius,
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
        // 应用渐变到画笔
        paint.setShader(radialGradient)
        // 绘制渐变圆形背景
        canvas.drawCircle(centerX, centerY, radius, paint)

        // This second opaque gradient is drawn over the first circle with exactly the same bounds.
        val startColor1 = Color.parseColor("#FFE2B5")
        val endColor1 = Color.parseColor("#FFFBF6")
        val radialGradient1: RadialGradient = RadialGradient(
            centerX,
            centerY,
            radius,
            startColor1,
            endColor1,
            Shader.TileMode.CLAMP
        )
        paint.setShader(radialGradient1)
        canvas.drawCircle(centerX, centerY, radius, paint)

        val startColor2 = Color.parseColor("#40FFFBA8")
        // The centre colour 0 is fully transparent, and the gradient fades out to a colour with
        // alpha 0x40 at the rim, tinting the layers below it without hiding them.
        val radialGradient2: RadialGradient = RadialGradient(
            centerX,
            centerY,
            radius,
            0,
            startColor2,
            Shader.TileMode.CLAMP
        )
        paint.setShader(radialGradient2)
        canvas.drawCircle(centerX, centerY, radius, paint)
    }
}
