package com.torreno.cleaner.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.torreno.cleaner.R
import kotlin.math.min

/**
 * Draws one filled rounded rectangle with a shadow layer behind the children. Every visible child
 * is laid out in the same inset box.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    /**
     * The radius feeds both measuring and the inset box, so a new layout is requested.
     */
    var shadowRadius: Float = 10f // Default shadow radius (in pixels)
        set(value) {
            field = value
            updatePaint()
            invalidate()
            requestLayout()
        }

    var shadowColor: Int = Color.parseColor("#88000000") // Default shadow color (translucent black)
        set(value) {
            field = value
            updatePaint()
            invalidate()
        }

    /**
     * Only drawing reads this value, so a redraw is enough.
     */
    var cornerRadius: Float = 12f // Default corner radius (in pixels)
        set(value) {
            field = value
            invalidate()
        }

    // Custom background color for the inner rounded rectangle
    @ColorInt
    private var backgroundColor: Int = Color.WHITE

    private val paint2: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val roundedRect = RectF()

    private var shadowDx: Float = 0f
    private var shadowDy: Float = 0f
    private var shadowPadding = 0

    /**
     * With value 1, the shadow falls straight down by half the radius at 90% alpha, and the sides
     * inset a quarter radius. Any other value uses shadowDx and shadowDy.
     */
    var shadowDirection: Int = 0 // 1 = layered shadow
        set(value) {
            if (field != value) {
                field = value
                updatePaint()
                invalidate()
                requestLayout()
            }
        }

    init {
        // Get custom attributes from XML
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)
        shadowRadius = typedArray.getDimension(R.styleable.ShadowLayout_shadowRadius, shadowRadius)
        shadowColor = typedArray.getColor(R.styleable.ShadowLayout_shadowColor, shadowColor)
        cornerRadius = typedArray.getDimension(R.styleable.ShadowLayout_cornerRadius, cornerRadius)
        shadowDx = typedArray.getDimension(R.styleable.ShadowLayout_shadowDx, shadowDx)
        shadowDy = typedArray.getDimension(R.styleable.ShadowLayout_shadowDy, shadowDy)
        backgroundColor = typedArray.getColor(R.styleable.ShadowLayout_backgroundColor, backgroundColor)
        // This extra padding insets the children only, not the drawn rectangle.
        shadowPadding = typedArray.getDimensionPixelSize(R.styleable.ShadowLayout_sl_shadowPadding,0)
        shadowDirection = typedArray.getInt(R.styleable.ShadowLayout_shadowDirection, shadowDirection)
        typedArray.recycle()

        // Disable hardware acceleration for this view
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // backgroundColor, shadowDx and shadowDy are assigned above without setters. This call
        // applies them.
        updatePaint()
    }

    private fun updatePaint() {
        paint2.apply {
            color = backgroundColor
            style = Paint.Style.FILL
            // Reset shader
            shader = null

            if (shadowDirection == 1) {
                // Example: the default #88000000 has alpha 136, which becomes 122.
                setShadowLayer(shadowRadius, 0f, shadowRadius / 2f, Color.argb(
                    (Color.alpha(shadowColor) * 0.9f).toInt().coerceIn(0, 255), Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor))
                )

            } else {
                setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Draw shadow with rounded corners
        path.reset()

        if (shadowDirection == 1) {
            val offset = cornerRadius
            // Example: cornerRadius 12 gives 12 at the top corners and 14.4 at the bottom.
            val asymmetricRadius = floatArrayOf(
                offset, offset,       // Top-left (tight corner)
                offset, offset,       // Top-right
                1.2f * offset, 1.2f * offset,   // Bottom-right (wider curve)
                1.2f * offset, 1.2f * offset    // Bottom-left
            )

            // roundedRect is only set in onLayout, so nothing shows before the first layout.
            path.addRoundRect(roundedRect, asymmetricRadius, Path.Direction.CW);
        } else {
            path.addRoundRect(
                roundedRect,
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
        }
        canvas.drawPath(path, paint2)

        // The background path is drawn first so the children paint over it.
        super.dispatchDraw(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Adjust the layout of children
        val padding =
            if (shadowDirection == 1) {
                shadowRadius / 4
            } else
                shadowRadius
        val left = paddingLeft + padding.toInt() + shadowPadding
        // Example: shadowRadius 10 insets the top by 5, the bottom by 20, and each side by 10 (2
        // when shadowDirection is 1).
        val top = paddingTop + (shadowRadius / 2).toInt() + shadowPadding
        val right = measuredWidth - paddingRight - padding.toInt() - shadowPadding
        val bottom = measuredHeight - paddingBottom - (2 * shadowRadius).toInt() - shadowPadding

        // Set the layout bounds for children
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                child.layout(left, top, right, bottom)
            }
        }
        // Update rounded rect bounds for shadow
        roundedRect.set(
            paddingLeft.toFloat() + padding.toInt(),
            paddingTop.toFloat() + shadowRadius / 2,
            measuredWidth - paddingRight.toFloat() - padding.toInt(),
            measuredHeight - paddingBottom.toFloat() - 2 * shadowRadius
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure the child views first to calculate its size
        var widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)

        var heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Measure children
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Variables to store the total size required for children
        var totalChildWidth = 0
        var totalChildHeight = 0

        // Iterate over children and calculate the total width and height needed
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                totalChildWidth = maxOf(totalChildWidth, child.measuredWidth)
                totalChildHeight = maxOf(totalChildHeight, child.measuredHeight)
            }
        }
        // Example: shadowRadius 10 with shadowDirection 1 adds 4 to the width and 30 to the
        // height. Otherwise 20 is added to the width and 25 to the height.
        val pw =
            if (shadowDirection == 1) {
            2 * (shadowRadius / 4).toInt()
        } else (2 * shadowRadius).toInt()

        val ph =
            if (shadowDirection == 1) {
                (3 * shadowRadius).toInt()
            } else (shadowRadius / 2).toInt() + (2 * shadowRadius).toInt()

        // Add padding and shadow radius for the total size
        val desiredWidth = paddingLeft + totalChildWidth + paddingRight + pw + 2 * shadowPadding
        val desiredHeight = paddingTop + totalChildHeight + paddingBottom + ph + 2 * shadowPadding

        val finalWidth: Int
        val finalHeight: Int

        // Determine the final width based on measure specs
        when (widthMode) {
            MeasureSpec.EXACTLY -> finalWidth = widthSize
            MeasureSpec.AT_MOST -> finalWidth = min(desiredWidth, widthSize)
            else -> finalWidth = desiredWidth
        }

        // Determine the final height based on measure specs
        when (heightMode) {
            MeasureSpec.EXACTLY -> finalHeight = heightSize
            MeasureSpec.AT_MOST -> finalHeight = min(desiredHeight, heightSize)
            else -> finalHeight = desiredHeight
        }

        // Set the measured dimensions of this ShadowLayout
        setMeasuredDimension(finalWidth, finalHeight)
    }

    /**
     * This changes the fill paint, not a background drawable.
     */
    override fun setBackgroundColor(@ColorInt color: Int) {
        // Update the backgroundColor property and refresh the UI
        backgroundColor = color
        updatePaint() // This will update the paint and shadow effect
        invalidate() // Redraw the view
    }
}
