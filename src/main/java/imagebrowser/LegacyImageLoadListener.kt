/*
 * Glide listener that fades an ImageView in once its drawable arrives. onResourceReady hands the
 * drawable to onLoaded, drops alpha to 0.01 and animates it to 1 over 160 ms, while onLoadFailed
 * just restores full alpha. Both return false, so Glide still runs its usual target handling.
 */
package imagebrowser

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    private val imageView: ImageView,
    private val onLoaded: (Drawable) -> Unit
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        imageView.alpha = 1f
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        onLoaded.invoke(resource)
        imageView.alpha = 0.01f
        imageView.animate().alpha(1f).setDuration(160).start()
        return false
    }
}
