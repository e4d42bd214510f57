/*
 * Dialog click listener that ignores which button was pressed: action 0 finishes the activity and
 * any other action selects all items.
 */
package imagebrowser

import android.content.DialogInterface
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity

class ConfirmDialogClickListener(
    private val activity: ImageBrowserActivity,
    private val action: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> activity.finish()
            else -> activity.albumViewHelper.selectAll()
        }
    }
}
