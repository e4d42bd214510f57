/*
 * Paint subclass whose kind 0 clamps alpha to 0..255 and ignores text locale changes; any other
 * kind passes both calls straight to Paint.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import geometry.PointHelper;

public final class CompatPaint extends Paint {
    public final int kind;

    private final void applyLocaleList(LocaleList list) {
    }

    public CompatPaint(int arg1, int arg2) {
        super(arg1);
        this.kind = arg2;
    }


    /**
     * Uses flag 1, the anti-alias flag, and kind 0, then installs a PorterDuff transfer mode.
     */
    public CompatPaint(PorterDuff.Mode arg2) {
        this(1, 0);
        this.setXfermode(new PorterDuffXfermode(arg2));
    }

    @Override
    public void setAlpha(int arg3) {
        switch(this.kind) {
            case 0: {
                // Below API level 30 the alpha is written straight into the color's top byte: 300
                // clamps to 255, turning 0x80FF0000 into 0xFFFF0000 while keeping the RGB bits.
                if(Build.VERSION.SDK_INT < 30) {
                    int color = this.getColor();
                    PointF point = PointHelper.POINT;
                    // clamp the alpha to 0..255 and put it into the top byte of the color
                    this.setColor(Math.max(0, Math.min(255, arg3)) << 24 | color & 0xffffff);
                    return;
                }

                PointF point = PointHelper.POINT;
                super.setAlpha(Math.max(0, Math.min(255, arg3)));
                return;
            }
        }

        super.setAlpha(arg3);
    }

    public CompatPaint() {
        super();
        this.kind = 0;
    }

    @Override
    public void setTextLocales(LocaleList arg2) {
        switch(this.kind) {
            case 0: {
                return;
            }
        }

        super.setTextLocales(arg2);
    }
}
