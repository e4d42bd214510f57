/*
 * Callable that hides the activity's main image view while keeping its layout space, then runs the
 * completion callback.
 */
package imagebrowser

import android.view.View
import app.cleaner.media.OnCompleteCallback

class ImageHideAction(val fragment: ImageBrowserStrip, val onComplete: OnCompleteCallback) : () -> Unit {
    override fun invoke() {
        fragment.activity.binding.imageView.visibility = View.INVISIBLE
        onComplete.invoke()
    }
}
