/*
 * Binds one page of the image browser to a recycled holder, picking the holder class and layout
 * from the constructor's viewType. The init block fixes the layout resource and holder factory
 * once, and getViewType and getBinder only report them. bind casts the holder to the class its
 * viewType expects, so a holder built for another viewType fails with ClassCastException. bind
 * fills a holder completely, while bindWithPayloads refreshes it in place and re-attaches
 * listeners only when the payload list holds 2. Every tap and swipe handler calls back into the
 * owning ImageBrowserActivity, which also supplies the detail repository, the map coordinator and
 * the next item.
 */
package imagebrowser

import android.view.View
import com.torreno.cleaner.R
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import com.torreno.cleaner.imageview.browser.LegacySwipeableLayout
import com.torreno.cleaner.imageview.browser.SwipeableLayout
import media.ImageItem
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder

/**
 * imageItem is a mutable field that is read again on every bind, so assigning a new item and
 * rebinding shows the new image. activity is held for the model's lifetime so the handlers can
 * reach browser state.
 */
class ImageBrowserDelegate2(
    @JvmField val activity: ImageBrowserActivity,
    @JvmField var imageItem: ImageItem,
    private val viewType: Int
) : BindableModel() {

    /**
     * Reports the layout resource chosen in init, not the raw viewType: viewTypes 1 and 2 both
     * give image_browser_media_vertical_page_view, and every other value gives
     * image_browser_media_page_view.
     */
    override fun getViewType(): Int = layoutId

    /**
     * Returns the factory built in init, whose number is fixed per viewType: 1 gives 1, 2 gives 3,
     * 3 gives 5 and any other value gives 0.
     */
    override fun getBinder(): HolderFactory = itemConfig

    /**
     * Full bind: casts the holder by viewType, runs the base bind, then pushes the item, data
     * sources and listeners into the page layout. viewType 3 and any value other than 0, 1 and 2
     * take the else branch with SwipeableViewHolder.
     */
    override fun bind(holder: ModelHolder) {
        when (viewType) {
            0 -> {
                val binding = holder as SwipeableItemHolder

                super.bind(binding)

                // The layout is the second element of the holder's binding pair and must be a
                // SwipeableLayout for this viewType.
                val swipeableLayout = binding.binding.second as SwipeableLayout

                // Data sources are fetched from the activity on every bind, so a recycled holder
                // picks up the activity's current instances.
                swipeableLayout.setDetailDataRepository(activity.getDetailDataRepository())
                swipeableLayout.setMapPreviewCoordinator(activity.getMapPreviewCoordinator())
                swipeableLayout.setImageUrl(imageItem)
                // The card shows only when the feature is on and this page is the current item;
                // for example, with the feature on but an adjacent page bound, this is false, so
                // that neighbour renders without the card.
                swipeableLayout.setDetailCardVisible(
                    activity.getDetailCardEnabled() && activity.isCurrentItem(imageItem)
                )
                // Passes the item after this one, as reported by activity.nextItem.
                swipeableLayout.setNextImageItem(activity.nextItem(imageItem))
                // viewType 0 shows the top icons; the else branch shows the similar-selection mark
                // instead.
                swipeableLayout.setTopLeftRightIcon(imageItem)
                swipeableLayout.setImageDragListener(ImageBrowserActions(this, binding, 1))

                (binding.binding.second as SwipeableLayout).setImageDragListener(object : SwipeableLayoutCallback {
                    // A tap toggles the media controls only while the detail card is enabled and
                    // does nothing otherwise.
                    override fun onClick() {
                        if (activity.getDetailCardEnabled()) {
                            activity.toggleMediaControls()
                        }
                    }

                    // This model takes no action on drag progress, completion or cancel; only
                    // onClick does anything.
                    override fun onDragProgress(progress: Boolean?) {
                    }

                    override fun onDragComplete(position: Int) {
                    }

                    override fun onDragCancel(position: Int) {
                    }
                })

                (binding.binding.second as SwipeableLayout).setClickListener(object : ItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        if (activity.getDetailCardEnabled()) {
                            activity.toggleMediaControls()
                        }
                    }

                    // Long clicks are left unhandled by this model.
                    override fun onItemLongClick(view: View?, position: Int): Boolean {
                        return false
                    }
                })
            }

            // Legacy vertical page whose completed swipe closes the browser; no data sources or
            // detail card are set on this layout.
            1 -> {
                val binding = holder as LegacySwipeHolder
                super.bind(binding)
                (binding.binding.second as LegacySwipeableLayout).setImageUrl(imageItem)
                (binding.binding.second as LegacySwipeableLayout).setTopLeftRightIcon(imageItem)
                (binding.binding.second as LegacySwipeableLayout).setSwipeListener(LegacySwipeCallback(this, binding, 0))

                (binding.binding.second as LegacySwipeableLayout).setSwipeListener(object : LegacySwipeListener {
                    override fun onSwipeProgress(progress: Float) {
                    }

                    // Closes the activity and plays slide_out_bottom as the exit animation, with 0
                    // meaning no enter animation for the screen beneath.
                    override fun onSwipeComplete() {
                        activity.finish()
                        activity.overridePendingTransition(0, R.anim.slide_out_bottom)
                    }

                    override fun onSwipeCancel() {
                    }

                })

                (binding.binding.second as LegacySwipeableLayout).setClickListener(object : ItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        if (activity.getDetailCardEnabled()) {
                            activity.toggleMediaControls()
                        }
                    }

                    override fun onItemLongClick(view: View?, position: Int): Boolean {
                        return false
                    }
                })

            }
            // Legacy vertical page where a completed swipe moves forward one item through
            // navigateBy(1) instead of closing the browser.
            2 -> {
                val binding = holder as LegacyLayoutHolder
                super.bind(binding)

                (binding.binding.second as LegacySwipeableLayout).setImageUrl(imageItem)
                (binding.binding.second as LegacySwipeableLayout).setTopLeftRightIcon(imageItem)

                (binding.binding.second as LegacySwipeableLayout).setSwipeListener(object : LegacySwipeListener {
                    override fun onSwipeProgress(progress: Float) {

                    }

                    override fun onSwipeComplete() {
                        activity.navigateBy(1)
                    }

                    override fun onSwipeCancel() {
                    }

                })

                (binding.binding.second as LegacySwipeableLayout).setClickListener(object : ItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        if (activity.getDetailCardEnabled()) {
                            activity.toggleMediaControls()
                        }
                    }

                    override fun onItemLongClick(view: View?, position: Int): Boolean {
                        return false
                    }
                })
            }
            else -> {
                // Same setup as viewType 0, but on a SwipeableViewHolder and with the selection
                // mark instead of the top icons.
                val binding = holder as SwipeableViewHolder
                super.bind(binding)

                val swipeableLayout = binding.binding.second as SwipeableLayout

                swipeableLayout.setDetailDataRepository(activity.getDetailDataRepository())
                swipeableLayout.setMapPreviewCoordinator(activity.getMapPreviewCoordinator())
                swipeableLayout.setImageUrl(imageItem)
                swipeableLayout.setDetailCardVisible(
                    activity.getDetailCardEnabled() && activity.isCurrentItem(imageItem)
                )
                swipeableLayout.setNextImageItem(activity.nextItem(imageItem))
                // Shows the mark from imageItem.isSelected.
                swipeableLayout.setSimilarSelectionIcon(imageItem.isSelected)
                swipeableLayout.setImageDragListener(ImageBrowserActions(this, binding, 0))

                swipeableLayout.setImageDragListener(object : SwipeableLayoutCallback {
                    override fun onClick() {
                        if (activity.getDetailCardEnabled()) {
                            activity.toggleMediaControls()
                        }
                    }

                    override fun onDragProgress(progress: Boolean?) {
                    }

                    override fun onDragComplete(position: Int) {
                    }

                    override fun onDragCancel(position: Int) {
                    }
                })

                swipeableLayout.setClickListener(object : ItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        if (activity.getDetailCardEnabled()) {
                            activity.toggleMediaControls()
                        }
                    }

                    override fun onItemLongClick(view: View?, position: Int): Boolean {
                        return false
                    }
                })
            }
        }
    }

    /**
     * Partial bind on a holder that is already bound. A payload list containing the Int 2 triggers
     * the heavier refresh: for example, [2] or [1, 2] rebinds the item and its listeners, while []
     * or [1] only updates the icons and the card.
     */
    override fun bindWithPayloads(holder: ModelHolder, payloads: MutableList<Any>) {

        when (viewType) {
            0 -> {
                val binding = holder as SwipeableItemHolder

                // Payload 2 rebinds the item and its listeners; otherwise only icons and the detail card refresh
                val contains = payloads.contains(2)
                val swipeableLayout = binding.binding.second as SwipeableLayout
                if (contains) {
                    swipeableLayout.setDetailDataRepository(activity.getDetailDataRepository())
                    swipeableLayout.setMapPreviewCoordinator(activity.getMapPreviewCoordinator())
                    // On the full refresh the item goes through setImageMetadata, not the
                    // setImageUrl used by bind.
                    swipeableLayout.setImageMetadata(imageItem)
                    swipeableLayout.setDetailCardVisible(
                        activity.getDetailCardEnabled() && activity.isCurrentItem(imageItem)
                    )
                    swipeableLayout.setNextImageItem(activity.nextItem(imageItem))
                    swipeableLayout.setTopLeftRightIcon(imageItem)

                    swipeableLayout.setImageDragListener(object : SwipeableLayoutCallback {
                        override fun onClick() {
                            if (activity.getDetailCardEnabled()) {
                                activity.toggleMediaControls()
                            }
                        }

                        override fun onDragProgress(progress: Boolean?) {
                        }

                        override fun onDragComplete(position: Int) {
                        }

                        override fun onDragCancel(position: Int) {
                        }
                    })

                    swipeableLayout.setClickListener(object : ItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            if (activity.getDetailCardEnabled()) {
                                activity.toggleMediaControls()
                            }
                        }

                        override fun onItemLongClick(view: View?, position: Int): Boolean {
                            return false
                        }
                    })
                } else {
                    // Light refresh: data sources, icon and card visibility are recomputed, and
                    // isCurrentItem is evaluated again, so a change of current page can show or
                    // hide the card.
                    swipeableLayout.setDetailDataRepository(activity.getDetailDataRepository())
                    swipeableLayout.setMapPreviewCoordinator(activity.getMapPreviewCoordinator())
                    swipeableLayout.setTopLeftRightIcon(imageItem)
                    swipeableLayout.setDetailCardVisible(
                        activity.getDetailCardEnabled() && activity.isCurrentItem(imageItem)
                    )
                }
            }

            1 -> {
                val binding = holder as LegacySwipeHolder
                val swipeableLayout1 = binding.binding.second as LegacySwipeableLayout
                val contains = payloads.contains(2)
                // Payload 2 re-attaches the close-on-swipe and tap listeners. Neither branch sets
                // the image again; both only refresh the icon.
                if (contains) {
                    swipeableLayout1.setTopLeftRightIcon(imageItem)

                    swipeableLayout1.setSwipeListener(object : LegacySwipeListener {
                        override fun onSwipeProgress(progress: Float) {
                        }

                        override fun onSwipeComplete() {
                            activity.finish()
                            activity.overridePendingTransition(0, R.anim.slide_out_bottom)
                        }

                        override fun onSwipeCancel() {
                        }

                    })

                    swipeableLayout1.setClickListener(object : ItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            if (activity.getDetailCardEnabled()) {
                                activity.toggleMediaControls()
                            }
                        }

                        override fun onItemLongClick(view: View?, position: Int): Boolean {
                            return false
                        }
                    })
                } else {
                    swipeableLayout1.setTopLeftRightIcon(imageItem)
                }
            }
            // viewType 2 ignores payloads and always resets the icon and both listeners, never the
            // image.
            2 -> {
                val binding = holder as LegacyLayoutHolder
                (binding.binding.second as LegacySwipeableLayout).setTopLeftRightIcon(imageItem)

                (binding.binding.second as LegacySwipeableLayout).setSwipeListener(object : LegacySwipeListener {
                    override fun onSwipeProgress(progress: Float) {

                    }

                    override fun onSwipeComplete() {
                        activity.navigateBy(1)
                    }

                    override fun onSwipeCancel() {
                    }

                })

                (binding.binding.second as LegacySwipeableLayout).setClickListener(object : ItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        if (activity.getDetailCardEnabled()) {
                            activity.toggleMediaControls()
                        }
                    }

                    override fun onItemLongClick(view: View?, position: Int): Boolean {
                        return false
                    }
                })
            }
            else -> {
                val binding = holder as SwipeableViewHolder

                // Same payload rule as viewType 0, with the selection mark in place of the top
                // icons.
                val contains = payloads.contains(2)
                val swipeableLayout = binding.binding.second as SwipeableLayout
                if (contains) {
                    swipeableLayout.setDetailDataRepository(activity.getDetailDataRepository())
                    swipeableLayout.setMapPreviewCoordinator(activity.getMapPreviewCoordinator())
                    swipeableLayout.setImageMetadata(imageItem)
                    swipeableLayout.setDetailCardVisible(
                        activity.getDetailCardEnabled() && activity.isCurrentItem(imageItem)
                    )
                    swipeableLayout.setNextImageItem(activity.nextItem(imageItem))
                    swipeableLayout.setSimilarSelectionIcon(imageItem.isSelected)

                    swipeableLayout.setImageDragListener(object : SwipeableLayoutCallback {
                        override fun onClick() {
                            if (activity.getDetailCardEnabled()) {
                                activity.toggleMediaControls()
                            }
                        }

                        override fun onDragProgress(progress: Boolean?) {
                        }

                        override fun onDragComplete(position: Int) {
                        }

                        override fun onDragCancel(position: Int) {
                        }
                    })

                    swipeableLayout.setClickListener(object : ItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            if (activity.getDetailCardEnabled()) {
                                activity.toggleMediaControls()
                            }
                        }

                        override fun onItemLongClick(view: View?, position: Int): Boolean {
                            return false
                        }
                    })
                } else {
                    // Keeps the selection mark in step with imageItem.isSelected without touching
                    // the image or the listeners.
                    swipeableLayout.setDetailDataRepository(activity.getDetailDataRepository())
                    swipeableLayout.setMapPreviewCoordinator(activity.getMapPreviewCoordinator())
                    swipeableLayout.setSimilarSelectionIcon(imageItem.isSelected)
                    swipeableLayout.setDetailCardVisible(
                        activity.getDetailCardEnabled() && activity.isCurrentItem(imageItem)
                    )
                }
            }

        }

    }

    /**
     * Holder factory chosen once in init from viewType and handed to the adapter through
     * getBinder.
     */
    val itemConfig: ViewHolderFactory

    /**
     * Layout resource chosen in init, which getViewType reports as this model's view type.
     */
    private val layoutId: Int

    /**
     * Each branch assigns both vals exactly once; viewType 0 and any unlisted value share the else
     * branch with factory 0.
     */
    init {
        when (viewType) {

            1 -> {
                layoutId = R.layout.image_browser_media_vertical_page_view
                itemConfig = ViewHolderFactory(1)
            }
            2 -> {
                layoutId = R.layout.image_browser_media_vertical_page_view
                itemConfig = ViewHolderFactory(3)
            }

            3 -> {
                layoutId = R.layout.image_browser_media_page_view
                itemConfig = ViewHolderFactory(5)
            }
            else -> {
                layoutId = R.layout.image_browser_media_page_view
                itemConfig = ViewHolderFactory(0)
            }
        }
    }

}
