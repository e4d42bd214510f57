/*
 * Defers one action, chosen by actionId, on an untyped target with an Int pos. It can rebind a
 * ShuffleVideoFragment page, report a font failure with pos as the reason, set a
 * VideoCompressActivity progress bar, or set a SideSheetBehavior state. The secondary constructor
 * fixes actionId 2.
 */
package app.callbacks

import androidx.core.content.res.ResourcesCompat
import com.google.android.material.sidesheet.SideSheetBehavior
import com.torreno.cleaner.compressvideo.VideoCompressActivity
import com.torreno.cleaner.main.ShuffleVideoFragment

class ViewRunnable(target: Any, pos: Int, actionId: Int) :
    Runnable {

    val actionId: Int
    val pos: Int
    val target: Any
    constructor(pos: Int, target: VideoCompressActivity) : this(target, pos, 2)

    init {
        this.actionId = actionId
        this.pos = pos
        this.target = target
    }

    override fun run() {
        when (actionId) {
            0 -> (target as ShuffleVideoFragment).adapter.notifyItemChanged(pos, 2)
            1 -> {
                (this.target as ResourcesCompat.FontCallback).onFontRetrievalFailed(pos)
            }

            2 -> {
                // A pos of -1 leaves the progress bar unchanged.
                if (pos != -1) {
                    (target as VideoCompressActivity).binding.progressBar.setProgress(pos)
                }
            }

            else -> {
                // Settles the sheet to state pos once laid out.
                (this.target as SideSheetBehavior<*>).state = pos
            }
        }
    }
}
