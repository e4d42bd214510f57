/*
 * Maps one input to one output according to the mode fixed at construction. Each mode casts the
 * input to the type it expects: ImageItem modes read a property, List modes test whether the size
 * is at most one, and Boolean modes either show a toast or set a static flag. Modes 8 and the else
 * branch only check the input's type before returning a constant.
 */
package app.callbacks

import android.graphics.drawable.Drawable
import media.ImageItem
import toast.ToastUtils
import com.torreno.cleaner.R
import com.torreno.cleaner.compressvideo.VideoCompressActivity

class ActionPredicate(val mode: Int) : Function1<Any?, Any?> {

    override operator fun invoke(input: Any?): Any? {
        return when (mode) {
            10 -> (input as ImageItem).sortKey
            11 -> (input as ImageItem).uri?.toString()
            // True for an empty or one-element list. Mode 1 runs the same test, and modes 0 and 9
            // write it as size <= 1.
            2 -> (input as List<*>).size == 0 || input.size == 1
            0 -> (input as List<*>).size <= 1
            1 -> (input as List<*>).size == 0 || input.size == 1
            3 -> {
                // A true result shows the unlocked message and false shows the link-failed one.
                // Either way the lambda returns Unit.
                if (input as Boolean) {
                    ToastUtils.show(R.string.iap_pro_unlocked)
                } else {
                    ToastUtils.show(R.string.iap_link_failed)
                }
                Unit
            }
            4 -> (input as Sequence<*>).iterator()
            5 -> (input as IndexedValue<*>).value
            6 -> input == null
            7 -> {
                // Stores the flag in a static field on VideoCompressActivity, so every reader of
                // that field sees it at once.
                VideoCompressActivity.compressing = input as Boolean
                Unit
            }
            8 -> {
                input as ImageItem
                false
            }
            9 -> (input as List<*>).size <= 1
            else -> {
                input as Drawable
                Unit
            }
        }
    }
}
