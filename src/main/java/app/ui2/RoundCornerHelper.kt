/*
 * Masks a view's drawing to a rectangle with selectable rounded corners. setSize sets the bounds
 * and must run before draw. draw then opens layers holding a white mask, and whatever the caller
 * draws afterwards is composited through it. The caller must restore the canvas when done, because
 * draw saves two layers when rounding is on and one when it is off.
 */
package app.ui2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.torreno.cleaner.R
import app.util.AppUtils

class RoundCornerHelper(context: Context, attrs: AttributeSet?, val view: View) {
    // Bits 1, 2, 4 and 8 select the top-left, top-right, bottom-left and bottom-right
    // rounded corners; -99 turns the rounding off.
    var cornerMask = 15
    val bounds: RectF = RectF()
    var radius: Float = AppUtils.dpToPx(6)
    
    /**
     * clipPaint's SRC_IN mode keeps later drawing only where the white mask is opaque.
     */
    val clipPaint: Paint = Paint()
    val fillPaint: Paint = Paint()

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner)
            // Absent attributes keep the defaults.
            radius = typedArray.getDimension(R.styleable.RoundCorner_cornerRadius, radius)
            cornerMask = typedArray.getInteger(R.styleable.RoundCorner_cornerMask, cornerMask)
            typedArray.recycle()
        }
        
        clipPaint.isAntiAlias = true
        clipPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        
        fillPaint.isAntiAlias = true
        fillPaint.color = Color.WHITE
    }

    fun setSize(width: Int, height: Int) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    fun draw(canvas: Canvas) {
        canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG)
        // A zero radius, like -99, leaves only the first, unmasked layer.
        if (cornerMask != -99 && radius != 0f) {
            canvas.drawRoundRect(bounds, radius, radius, fillPaint)
            
            // Corners not selected are filled back in as squares. For example, mask 3 gives
            // complement 12, which squares both bottom corners.
            val complementMask = cornerMask xor 15
            if ((complementMask and 1) != 0) {
                canvas.drawRect(0f, 0f, radius, radius, fillPaint)
            }
            if ((complementMask and 2) != 0) {
                canvas.drawRect(bounds.right - radius, 0f, bounds.right, radius, fillPaint)
            }
            if ((complementMask and 4) != 0) {
                canvas.drawRect(0f, bounds.bottom - radius, radius, bounds.bottom, fillPaint)
            }
            if ((complementMask and 8) != 0) {
                canvas.drawRect(bounds.right - radius, bounds.bottom - radius, bounds.right, bounds.bottom, fillPaint)
            }
            
            canvas.saveLayer(bounds, clipPaint, Canvas.ALL_SAVE_FLAG)
        }
    }
}
