/*
 * Builds the sorting prompt row. If any photo still has no stored status, it shows a hint and a
 * clickable tag; otherwise it shows a cleared message and hides the tag.
 */
package imagebrowser

import app.cleaner.media.ActionClickListener
import media.ImageItem
import app.prefs.PrefsStore
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.ext.hide
import app.ext.show
import com.torreno.cleaner.R
import com.torreno.cleaner.video.ClickRouter
import kotlin.jvm.internal.Ref

class CleanupPromptItem(
    val imageItems: ArrayList<ImageItem>,
    /** Called with the index of the first photo not yet sorted. */
    val onClickSwitchLayout: (Int) -> Unit,
) : BindableModel() {
    override fun getViewType(): Int = R.layout.item_guide_view
    override fun getBinder(): HolderFactory = ViewHolderFactory(2)

    /**
     * The first unsorted index is recomputed on every bind, so the row reflects statuses stored
     * since the last bind. A holder that is not an ImageDetailViewHolder makes the cast throw.
     */
    override fun bind(holder: ModelHolder) {
        val h = holder as ImageDetailViewHolder
        super.bind(h)

        // The index reaches ClickRouter through this IntRef. -1 is only the starting value and is
        // overwritten before ClickRouter is created.
        val deleteTimeRef = Ref.IntRef().apply { element = -1 }
        val b = h.binding

        // First item that has no stored sorting status yet
        val firstUnsortedIndex = imageItems.indexOfFirst {
            // If prefs is null, every item counts as unsorted, so index 0 is chosen. An empty list
            // gives -1 and shows the cleared branch.
            PrefsStore.prefs?.getString(it.key(), null) == null
        }

        if (firstUnsortedIndex >= 0) {
            deleteTimeRef.element = firstUnsortedIndex
            b.icon.setImageResource(R.drawable.hint_icon)
            b.tag.show()
            b.tag.setOnClickListener(
                ClickRouter(this, deleteTimeRef, 5)
            )
            b.label.text = h.itemView.context.getString(R.string.cleanup_prompt_item1)
        } else {
            b.icon.setImageResource(R.drawable.icon_cleared)
            b.label.text = h.itemView.context.getString(R.string.no_more_photos_to_sort_down)
            b.tag.hide()
        }

        b.actionButton.setOnClickListener(
            ActionClickListener(1)
        )
    }
}
