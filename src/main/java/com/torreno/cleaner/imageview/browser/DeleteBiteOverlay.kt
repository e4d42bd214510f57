/*
 * Draws a 100dp bitmap in the view's top-right corner, with its opacity set by biteProgress.
 * Setting biteProgress clamps the value, shows or hides the view and requests a redraw, and onDraw
 * turns the value into paint alpha.
 */
package com.torreno.cleaner.imageview.browser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.torreno.cleaner.R
import app.ext.dpToPxInt

class DeleteBiteOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        alpha = 0
    }

    /**
     * Decoded on first draw, not at construction.
     */
    private val biteBitmap: Bitmap by lazy { BitmapFactory.decodeResource(resources, R.drawable.bg_delete_photo_tip) }
    private val bounds = RectF()

    var biteProgress: Float = 0f
        set(value) {
            // Values outside 0 to 1 are clamped, and the view is invisible at 0.
            field = value.coerceIn(0f, 1f)
            visibility = if (field > 0f) VISIBLE else INVISIBLE
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (biteProgress <= 0f) {
            return
        }

        val size = 100.dpToPxInt().toFloat()

        // Compute overlay bounds aligned to the top-right corner.
        bounds[width - size, 0f, width.toFloat()] = size

        // Progress maps linearly to alpha; for example, 0.5 gives 127.
        paint.alpha = (biteProgress * 255).toInt().coerceIn(0, 255)
        canvas.drawBitmap(biteBitmap, null, bounds, paint)
    }
}
