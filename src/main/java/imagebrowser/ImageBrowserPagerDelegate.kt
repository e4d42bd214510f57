/*
 * Sets up and drives the image browser activity for this browsing mode as a stateless singleton,
 * so all state lives on the activity and is read or changed through its binding and fields.
 * onPageRecycled lays out the views and installs the overlay controller and a motion detector
 * wrapping the header's petBadge animation. onPageLoaded wires the pager, linking its page
 * transformer and change callback through one shared value that starts as DragDirection.Idle. The
 * other callbacks refresh the header, toolbar and status text as pages change. Drag progress
 * passed to setPageScale plays the badge in two stages, and the terminated flag keeps the second
 * stage one-shot until onPageHidden clears it.
 */
package imagebrowser

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import util.MutableValue
import com.airbnb.lottie.LottieAnimationView
import display.DisplayUtils
import media.ImageItem
import app.recycler.models.BindableModel
import app.motion.DetectorWrapper
import app.prefs.PrefsStore
import app.util.AppUtils
import com.torreno.cleaner.R

object ImageBrowserPagerDelegate : ImageBrowserDelegate {

    /**
     * Fixed root background applied in onPageRecycled.
     */
    val backgroundColor = Color.rgb(255, 251, 246)

    /**
     * Returns a pixel size, not a count: half of what remains of the screen width after 32dp and
     * 31dp are taken off.
     */
    override fun getPageCount(): Int {
        val metrics = DisplayUtils.getDisplayMetrics()
        val horizontalPadding = AppUtils.dpToPxInt(32)
        val peekWidth = AppUtils.dpToPxInt(31)
        // Integer division rounds down. For example, a width of 1080 with 96 and 93 for the two
        // insets gives 891 / 2 = 445.
        return (metrics.widthPixels - horizontalPadding - peekWidth) / 2
    }

    /**
     * Builds a new AlbumSelectorPresenter on every call, so callers do not share one instance.
     */
    override fun getPageState(activity: ImageBrowserActivity): MediaSelectionHandler {
        return AlbumSelectorPresenter(activity)
    }

    override fun canSwipe(): Boolean = true

    override fun isZoomed(): Boolean = true

    override fun isLoading(): Boolean = true

    override fun isEnabled(): Boolean = true

    /**
     * Returns the petBadge's global visible rectangle. It throws instead of returning an empty
     * rectangle when the badge is off screen or has no size.
     */
    override fun getPageBounds(activity: ImageBrowserActivity): Rect {
        val bounds = Rect()
        val visible = activity.binding.header.petBadge
            .getGlobalVisibleRect(bounds)
        if (!visible || bounds.isEmpty) {
            throw IllegalStateException("Image browser delete target is not visible")
        }
        return bounds
    }

    /**
     * Refreshes the page-dependent UI for the new index. The status text comes from setPageOffset,
     * and the counter, action bar and header update after the page UI is reset.
     */
    override fun setPageIndex(activity: ImageBrowserActivity, itemIndex: Int) {
        activity.updateFavoriteButton(itemIndex)
        activity.resetPageUi()
        setPageOffset(activity, itemIndex)
        activity.updatePageCounter(itemIndex)
        activity.updateActionBar()
        activity.updateHeader()
    }

    /**
     * Does nothing to the badge until onPageRecycled has installed a detector. The cast below
     * relies on the detector's delegate being the LottieAnimationView set there.
     */
    override fun setPageScale(activity: ImageBrowserActivity, progress: Float) {
        val detector = activity.motionDetector
        if (detector != null && !detector.terminated) {
            // The first 0.3 of the drag drives the badge up to 35% of its animation
            val ready = ((progress / 0.3f).coerceIn(0f, 1f))
            val lottieAnimationView = detector.delegate as LottieAnimationView
            // Example: progress 0.15 gives ready 0.5 and badge progress 0.175, and progress 0.3 or
            // more gives 0.35.
            val playingProgress = ready * 0.35f
            lottieAnimationView.setProgress(playingProgress)
            // terminated is set before playing, so later calls in the same drag skip both the
            // scrubbing above and this block. The badge then plays once from 0.35 to 0.75 at 1.8x
            // speed.
            if (progress >= 0.3f && !detector.terminated) {
                detector.terminated = true
                val lottieProgress = 1.8f
                lottieAnimationView.setSpeed(lottieProgress)
                lottieAnimationView.setMinAndMaxProgress(0.35f, 0.75f)
                lottieAnimationView.playAnimation()
            }
        }
        // The divider fades in over the same first 0.3. Progress 0.15 gives alpha 0.5, progress at
        // or above 0.3 gives 1, and negative progress gives 0.
        activity.binding.divider.alpha = (progress.coerceIn(0f, 1f) / 0.3f).coerceIn(0f, 1f)
        // The drag counts as settled only at progress zero or below.
        activity.setDragSettled(progress <= 0f)
    }

    /**
     * Flips activity.flagged, swaps the icon between the open and closed hide-image drawables to
     * match the new value, then refreshes the action bar.
     */
    fun toggleFlag(activity: ImageBrowserActivity) {
        val nextFavoriteSelected = !activity.flagged
        activity.flagged = nextFavoriteSelected
        val ivFlag = activity.binding.emptyStateBinding.flagIcon
        val imageResource = if (nextFavoriteSelected) {
            R.drawable.icon_hide_image_open
        } else {
            R.drawable.icon_hide_image
        }
        ivFlag.setImageResource(imageResource)
        activity.updateActionBar()
    }

    /**
     * Binds ten buttons across the header, toolbar and empty-state layouts, each to an
     * ImageBrowserToolbarClick with its own id from 10 to 19. Calling this again replaces the
     * existing listeners.
     */
    override fun onPageShown(activity: ImageBrowserActivity) {
        activity.binding.header.flagButton.setOnClickListener(
            ImageBrowserToolbarClick(activity, 10)
        )
        activity.binding.header.flagControl.setOnClickListener(
            ImageBrowserToolbarClick(activity, 11)
        )
        activity.binding.toolbarBinding.backButton.setOnClickListener(
            ImageBrowserToolbarClick(activity, 12)
        )
        activity.binding.toolbarBinding.flagButton.setOnClickListener(
            ImageBrowserToolbarClick(activity, 13)
        )
        activity.binding.toolbarBinding.headerToggleButton.setOnClickListener(
            ImageBrowserToolbarClick(activity, 14)
        )
        activity.binding.toolbarBinding.shareButton.setOnClickListener(
            ImageBrowserToolbarClick(activity, 15)
        )
        activity.binding.emptyStateBinding.flagButton.setOnClickListener(
            ImageBrowserToolbarClick(activity, 16)
        )
        activity.binding.emptyStateBinding.shareButton.setOnClickListener(
            ImageBrowserToolbarClick(activity, 17)
        )
        activity.binding.emptyStateBinding.headerToggleButton.setOnClickListener(
            ImageBrowserToolbarClick(activity, 18)
        )
        activity.binding.emptyStateBinding.menuButton.setOnClickListener(
            ImageBrowserToolbarClick(activity, 19)
        )
    }

    /**
     * Puts the badge back to its start state (cancelled, speed 1, full range, progress 0) and
     * clears terminated, so the next drag can scrub and trigger it again.
     */
    override fun onPageHidden(activity: ImageBrowserActivity) {
        activity.motionDetector?.let { detector ->
            detector.terminated = false
            val lottieAnimationView = detector.delegate as LottieAnimationView
            lottieAnimationView.cancelAnimation()
            lottieAnimationView.setSpeed(1.0f)
            lottieAnimationView.setMinAndMaxProgress(0.0f, 1.0f)
            lottieAnimationView.setProgress(0.0f)
        }
        activity.updateHeader()
    }

    /**
     * Despite its name, this only sets the toolbar status text for the item.
     */
    override fun setPageOffset(activity: ImageBrowserActivity, itemIndex: Int) {
        val imageItem = activity.items.getOrNull(itemIndex)
        val storedValue = PrefsStore.prefs
            ?.getString(imageItem?.storageKey(), null)
        // Only the first comma-separated field of the stored value matters, so a value such as
        // "1,..." counts as marked. A missing index, missing prefs or no stored value falls back
        // to "-1" and shows the delete text.
        val isFavorite = (storedValue?.split(",")?.get(0) ?: "-1") == "1"
        val statusText = if (isFavorite) {
            R.string.browser_status_marked
        } else {
            R.string.browser_status_delete
        }
        activity.binding.toolbarBinding.statusText.setText(statusText)
    }

    /**
     * The count text is set even when the badge is hidden, so it is already current when the badge
     * shows again.
     */
    override fun onPageReset(activity: ImageBrowserActivity) {
        val deleteTargets = PrefsStore.getDeleteList()
        activity.binding.header.deleteCount.visibility = if (deleteTargets.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        activity.binding.header.deleteCount.text = deleteTargets.size.toString()
    }

    /**
     * Toggles the container and the info bar together. Both follow the container's previous
     * visibility, so the info bar ends up matching the container whatever state it was in before.
     */
    override fun onPageResumed(activity: ImageBrowserActivity) {
        val isOpen = activity.binding.container.visibility == View.VISIBLE
        activity.binding.container.visibility = if (isOpen) View.GONE else View.VISIBLE
        activity.binding.infoBar.root.visibility = if (isOpen) View.GONE else View.VISIBLE
    }

    /**
     * Plain assignment replaces any other system UI flags, leaving only the layout flags that let
     * content draw behind the system bars.
     */
    override fun onPagePaused(activity: ImageBrowserActivity) {
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Pending handler work is removed before the controller reference is dropped, so nothing
     * already posted runs after teardown.
     */
    override fun onPageDetached(activity: ImageBrowserActivity) {
        activity.overlayController?.handler?.removeCallbacksAndMessages(null)
        activity.overlayController = null
        activity.motionDetector = null
    }

    override fun onPageAttached(activity: ImageBrowserActivity) {
        activity.updateHeader()
        // Plays the same one-shot 0.35 to 0.75 segment that setPageScale starts at progress 0.3,
        // unless a drag has already played it.
        activity.motionDetector?.takeIf { !it.terminated }?.let { detector ->
            detector.terminated = true
            val lottieAnimationView = detector.delegate as LottieAnimationView
            lottieAnimationView.setSpeed(1.8f)
            lottieAnimationView.setMinAndMaxProgress(0.35f, 0.75f)
            lottieAnimationView.playAnimation()
        }
    }

    /**
     * Does nothing when no overlay controller exists, for example after onPageDetached.
     */
    override fun onPageStart(activity: ImageBrowserActivity) {
        activity.overlayController?.showHint(GestureType.TRASH)
    }

    /**
     * Must run before setPageScale, onPageAttached, onPageStart and onPageDetached can do
     * anything, because it creates the motion detector and overlay controller that they
     * null-check.
     */
    override fun onPageRecycled(activity: ImageBrowserActivity) {
        val binding = activity.binding
        binding.root.setBackgroundColor(backgroundColor)
        binding.header.root.visibility = View.VISIBLE
        binding.tabBinding.root.visibility = View.GONE
        binding.toolbarBinding.root.visibility = View.VISIBLE
        binding.emptyStateBinding.root.visibility = View.VISIBLE
        binding.menuBinding.root.visibility = View.GONE
        binding.sliderBinding.root.visibility = View.GONE
        binding.container.visibility = View.GONE
        binding.infoBar.root.visibility = View.GONE
        binding.divider.visibility = View.VISIBLE
        binding.progressFrame.visibility = View.VISIBLE
        (binding.viewPager.layoutParams as LinearLayout.LayoutParams).apply {
            bottomMargin = 0
            binding.viewPager.layoutParams = this
        }
        (binding.thumbLayout.layoutParams as LinearLayout.LayoutParams).apply {
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
            width = -1
            height = AppUtils.dpToPxInt(35)
            topMargin = AppUtils.dpToPxInt(8)
            marginStart = 0
            marginEnd = 0
            binding.thumbLayout.layoutParams = this
        }
        binding.thumbLayout.setPadding(
            AppUtils.dpToPxInt(16),
            0,
            AppUtils.dpToPxInt(16),
            0
        )
        (binding.recyclerView.layoutParams as FrameLayout.LayoutParams).apply {
            width = -1
            height = -1
            binding.recyclerView.layoutParams = this
        }
        binding.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        (binding.imageView.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = AppUtils.dpToPxInt(108)
            bottomMargin = 0
            binding.imageView.layoutParams = this
        }
        binding.avatarIcon.visibility = View.GONE
        val petBadge = activity.binding.header.petBadge
        // A fresh detector replaces any earlier one, and the badge is reset to frame 0 at normal
        // speed so scrubbing in setPageScale starts from a known state.
        activity.motionDetector = DetectorWrapper().apply {
            delegate = petBadge
            terminated = false
            petBadge.cancelAnimation()
            petBadge.setSpeed(1.0f)
            petBadge.setMinAndMaxProgress(0.0f, 1.0f)
            petBadge.setProgress(0.0f)
        }
        activity.overlayController = OverlayController(activity, activity.binding)
        activity.updateHeader()
        activity.window.statusBarColor = Color.TRANSPARENT
        val window = activity.window
        // With a transparent status bar, this asks for dark status bar icons to suit the light
        // background.
        WindowInsetsControllerCompat(window, activity.window.decorView)
            .isAppearanceLightStatusBars = true
        ViewCompat.setOnApplyWindowInsetsListener(
            activity.binding.root,
            androidx.core.view.inputmethod.a_2(activity, 22)
        )
        // Asks for insets right away so the listener just registered runs without waiting for the
        // next inset change.
        ViewCompat.requestApplyInsets(activity.binding.root)
    }

    /**
     * Clipping is turned off on the root, the pager's parent, the pager and its inner
     * RecyclerView, so content that reaches past a page's bounds, such as neighbouring pages or
     * the 24dp elevation shadow, stays visible.
     */
    override fun onPageLoaded(activity: ImageBrowserActivity) {
        activity.binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        activity.binding.root.apply {
            clipChildren = false
            clipToPadding = false
        }
        val parent = activity.binding.viewPager.parent as? ViewGroup
            ?: throw IllegalStateException("Image browser pager parent is unavailable")
        parent.apply {
            clipChildren = false
            clipToPadding = false
        }
        activity.binding.viewPager.apply {
            clipChildren = false
            clipToPadding = false
            elevation = AppUtils.dpToPxInt(24).toFloat()
        }
        // Relies on ViewPager2 holding its RecyclerView as its first child, and throws if that is
        // not so.
        val recyclerView = activity.binding.viewPager.getChildAt(0) as? RecyclerView
            ?: throw IllegalStateException("Image browser pager recycler is unavailable")
        recyclerView.apply {
            clipChildren = false
            clipToPadding = false
            // With change animations off, an item changed in place is not crossfaded.
            itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
        }
        // Keeps one page on each side of the current page attached.
        activity.binding.viewPager.offscreenPageLimit = 1
        // The transformer and the page-change callback share this one mutable value.
        val activator = MutableValue<Any?>(DragDirection.Idle)
        val transformer = ClickReceiver(activator)
        val pageCallback = ImageBrowserPageChangeCallback(activator, ReceiverInvoker(transformer), activity)
        // Transformer and callback are stored on the activity before they are attached to
        // the pager.
        activity.run {
            this.transformer = transformer
            pageChangeListener = pageCallback
            binding.viewPager.setPageTransformer(transformer)
            binding.viewPager.registerOnPageChangeCallback(pageCallback)
        }
    }

    /**
     * The end action is posted to the overlay's handler rather than run at once, so it runs after
     * work already queued there.
     */
    override fun onPageDestroyed(activity: ImageBrowserActivity) {
        activity.overlayController?.let { it.handler.post(AnimEndAction(it, 0)) }
    }

    override fun bindPage(activity: ImageBrowserActivity, itemIndex: Int) {
        activity.updateFavoriteButton(itemIndex)
    }

    override fun unbindPage(activity: ImageBrowserActivity, itemIndex: Int) {
        activity.updateInfoBar(itemIndex)
    }

    /**
     * Ready exactly when the container that onPageResumed toggles is not showing.
     */
    override fun isPageReady(activity: ImageBrowserActivity): Boolean {
        return activity.binding.container.visibility != View.VISIBLE
    }

    /**
     * The thumbnail and page models differ only in class and the final argument, 0 here and 1
     * below.
     */
    override fun createThumbView(activity: ImageBrowserActivity, imageItem: ImageItem): BindableModel {
        return ImageBrowserDelegate2(activity, imageItem, 0)
    }

    override fun createPageView(activity: ImageBrowserActivity, imageItem: ImageItem): BindableModel {
        return ImageBrowserItem(activity, imageItem, 1)
    }
}
