/*
 * Holds a media page whose FrameLayout root and fourteen child views, including the PlayerView,
 * the seek toggle and the bottom bar, are looked up eagerly and passed in this order to
 * MenuBinding. The arguments are positional, and several share a type such as TextView, so a
 * swapped pair would still compile but bind the wrong views. Any missing id throws a
 * NullPointerException naming the resource while the holder is built.
 */
package app.cleaner.media

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBindings
import app.recycler.models.ModelHolder
import app.ui.binding.MenuBinding
import com.torreno.cleaner.R
import com.torreno.cleaner.main.ShuffleBottomBarView
import com.torreno.cleaner.random.ToggleSeekBar

class ImageItemHolder(itemView: View): ModelHolder(itemView) {
    val binding = MenuBinding(
        itemView as FrameLayout,
        requireView<TextView>(itemView, R.id.favorite_text),
        requireView<ShuffleBottomBarView>(itemView, R.id.menu_bubble),
        requireView<TextView>(itemView, R.id.delete_file),
        requireView<ImageView>(itemView, R.id.input_switcher),
        requireView<TextView>(itemView, R.id.crop_view),
        requireView<TextView>(itemView, R.id.position_text),
        requireView<TextView>(itemView, R.id.update_btn),
        requireView<LinearLayout>(itemView, R.id.edit_coins),
        requireView<PlayerView>(itemView, R.id.coins_info_layout),
        requireView<ToggleSeekBar>(itemView, R.id.seek_toggle),
        requireView<TextView>(itemView, R.id.pause_btn),
        requireView<LinearLayout>(itemView, R.id.checkbox_select),
        requireView<TextView>(itemView, R.id.title_text),
        requireView<ImageView>(itemView, R.id.play_btn)
    )

    // Looks up a child view and fails with the resource name when it is missing
    private fun <T : View> requireView(itemView: View, id: Int): T =
        ViewBindings.findChildViewById<T>(itemView, id)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
}
