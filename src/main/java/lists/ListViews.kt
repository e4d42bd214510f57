package lists

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of a plain list tab: the root and its list. */
class ListViews(
    @Suppress("UNUSED_PARAMETER") variant: Int,
    private val rootView: LinearLayout,
    val list: RecyclerView,
    @Suppress("UNUSED_PARAMETER") flag: Boolean,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
