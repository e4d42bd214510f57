package imagebrowser

import app.cleaner.media.ActionClickListener
import app.media.ImageItem
import app.prefs.PrefsStore
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.util5.hide
import app.util5.resString
import app.util5.show
import com.torreno.cleaner.R
import com.torreno.cleaner.video.ClickRouter
import kotlin.jvm.internal.Ref

class CleanupPromptItem(
    val imageItems: ArrayList<ImageItem>,
    val event: BrowserEventHandler,
) : BindableModel() {
    override val viewType: Int = R.layout.item_guide_view
    override val viewDelegate: HolderFactory = BrowserHolderFactory(2)

    override fun bind(holder: ModelHolder) {
        val h = holder as ImageDetailViewHolder
        super.bind(h)

        // Boxed so the click listener sees the index chosen below; -1 when every item already has
        // a status.
        val deleteTimeRef = Ref.IntRef().apply { element = -1 }
        val b = h.binding

        // First item that has no stored sorting status yet
        val firstUnsortedIndex = imageItems.indexOfFirst {
            PrefsStore.prefs?.getString(it.key(), null) == null
        }

        // An empty list also yields -1 and shows the cleared state with the tag hidden.
        if (firstUnsortedIndex >= 0) {
            deleteTimeRef.element = firstUnsortedIndex
            b.icon.setImageResource(R.drawable.hint_icon)
            b.tag.show()
            b.tag.setOnClickListener(
                ClickRouter(this, deleteTimeRef, 5)
            )
            b.label.text = R.string.cleanup_prompt_item1.resString()
        } else {
            b.icon.setImageResource(R.drawable.icon_cleared)
            b.label.text = R.string.no_more_photos_to_sort_down.resString()
            b.tag.hide()
        }

        b.actionButton.setOnClickListener(
            ActionClickListener(1)
        )
    }
}
