/*
 * Bridges a Glide request listener to a lambda that receives each successfully loaded drawable.
 */
package imagebrowser

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DrawableCallback(
    private val callback: (Drawable) -> Unit
) : RequestListener<Drawable> {
    /**
     * Failures are ignored; returning false here, as on success, lets Glide still update the
     * target itself.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        callback.invoke(resource)
        return false
    }
}
