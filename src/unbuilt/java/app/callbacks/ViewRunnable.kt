package app.callbacks

import android.view.View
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
                val draweeSpan = this.target as ResourcesCompat.FontCallback
                ResourcesCompat.FontCallback.b(draweeSpan, pos)
            }

            2 -> {
                if (pos != -1) {
                    (target as VideoCompressActivity).binding.progressBar.setProgress(pos)
                }
            }

            else -> {
                val behavior = this.target as SideSheetBehavior<*>
                val print = behavior.p.get() as View?
                if (print != null) {
                    behavior.h(print, pos, false)
                }
            }
        }
    }
}
