/*
 * Holds one album-list row: it looks up the row's child views, wraps the kept ones in an
 * ActivityBinding and sets up a nested grid that shows items through its own ItemAdapter. Every
 * lookup runs in init, so a layout missing any listed id fails while the holder is built rather
 * than at bind time.
 */
package app.cleaner.media

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.recycler.models.ItemAdapter
import app.recycler.models.ModelHolder
import app.response.ActivityBinding
import app.ext.dpToPxInt
import com.torreno.cleaner.R

class AlbumListHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ActivityBinding
    val adapter: ItemAdapter
    init {
        val countName = requireView<TextView>(itemView, R.id.countName)
        val icon = requireView<ImageView>(itemView, R.id.album_icon)
        // Required by the layout, but not kept in the binding
        requireView<LinearLayout>(itemView, R.id.album_layout)
        val menuItem = requireView<TextView>(itemView, R.id.menu_item)
        val pathName = requireView<TextView>(itemView, R.id.pathName)
        // Only checked for presence, like album_layout above; the result is discarded.
        requireView<TextView>(itemView, R.id.album_label)
        val recyclerView = requireView<RecyclerView>(itemView, R.id.my_recycler_view)
        binding = ActivityBinding(
            itemView as LinearLayout,
            countName,
            icon,
            menuItem,
            pathName,
            recyclerView
        )
        adapter = ItemAdapter()
        // Three columns, vertical and not reversed, with 8 dp spacing between cells. The adapter
        // is created once per holder and stays attached across binds.
        binding.fifth.layoutManager = GridLayoutManager(itemView.context, 3, GridLayoutManager.VERTICAL, false)
        binding.fifth.addItemDecoration(GridSpacingDecoration(8.dpToPxInt()))
        binding.fifth.adapter = adapter
    }

    // Looks up a child view and fails with the resource name when it is missing
    private fun <T : View> requireView(itemView: View, id: Int): T =
        ViewBindings.findChildViewById<T>(itemView, id)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
}
