package imagebrowser

import android.graphics.drawable.Drawable

class DrawableCallback(
    private val callback: (Drawable) -> Unit
) : o5.e_2<Drawable> {
    override fun a(target: p5.d_2<Drawable>) = Unit

    /**
     * Only the drawable is forwarded; model, target and data source are ignored.
     */
    override fun b(resource: Drawable, model: Any, target: p5.d_2<Drawable>, dataSource: x4.a_2) {
        callback.invoke(resource)
    }
}
