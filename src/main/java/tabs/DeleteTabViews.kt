package tabs

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of the delete tab (fragment_tab): the list and the delete button with its text. */
class DeleteTabViews(
    @Suppress("UNUSED_PARAMETER") variant: Int,
    private val rootView: LinearLayout,
    val deleteButton: FrameLayout,
    val deleteText: TextView,
    val list: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
