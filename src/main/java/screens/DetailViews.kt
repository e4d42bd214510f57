package screens

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.torreno.cleaner.common.widget.CustomVideoPlayer

/** Views of DeleteDetailActivity's layout (detail_delete_keep). */
class DetailViews(
    private val rootView: ConstraintLayout,
    val delete: TextView,
    val imageIv: ImageView,
    val keep: TextView,
    val actionText: TextView,
    val videoPlayer: CustomVideoPlayer,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
