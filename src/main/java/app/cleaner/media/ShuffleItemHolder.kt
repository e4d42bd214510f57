/*
 * Collects the eleven child views of the full-screen image card once, at creation, into an
 * ItemImageFullPreviewBinding that ImageCardItem reuses on every bind of this holder.
 */
package app.cleaner.media

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.ItemImageFullPreviewBinding
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R
import com.torreno.cleaner.main.ShuffleBottomBarView

class ShuffleItemHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ItemImageFullPreviewBinding

    init {
        // Fails with the resource name of the first child view that is missing
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(itemView, id)
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))

        // Views are looked up in this order, so a layout missing several of them reports only the
        // first, starting with actionButton.
        val actionButton = requireView<TextView>(R.id.actionButton)
        // bottomBarView is the ShuffleBottomBarView whose closeEvent ImageCardItem sets.
        val bottomBarView = requireView<ShuffleBottomBarView>(R.id.bottomBarView)
        val favoriteLabel = requireView<TextView>(R.id.favoriteLabel)
        val imageView = requireView<ImageView>(R.id.imageView)
        val indexText = requireView<TextView>(R.id.indexText)
        val timeText = requireView<TextView>(R.id.timeText)
        val addressText = requireView<TextView>(R.id.addressText)
        val menuLayout = requireView<LinearLayout>(R.id.menuLayout)
        val moreButton = requireView<TextView>(R.id.moreButton)
        val simpleLayout = requireView<LinearLayout>(R.id.simpleLayout)
        val totalText = requireView<TextView>(R.id.totalText)
        // The positional arguments must follow the binding constructor's parameter order. The root
        // must be a FrameLayout, or the cast throws a ClassCastException.
        binding = ItemImageFullPreviewBinding(
            itemView as FrameLayout,
            actionButton,
            bottomBarView,
            favoriteLabel,
            imageView,
            indexText,
            timeText,
            addressText,
            menuLayout,
            moreButton,
            simpleLayout,
            totalText,
        )
    }
}
