package com.torreno.cleaner.imageview.browser

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding2.DetailCardBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.prefs.PrefsStore
import com.bumptech.glide.Glide
import com.torreno.cleaner.R
import imagebrowser.CardTheme
import imagebrowser.DragAction
import imagebrowser.ExifInfoCard
import imagebrowser.MediaInfoFormatter
import imagebrowser.DragProgressCalculator
import imagebrowser.DrawableLoadCallback
import imagebrowser.ImageBrowserMediaDimensions
import imagebrowser.ImageLoadListener
import imagebrowser.ItemClickListener
import imagebrowser.MapHost
import imagebrowser.MapLifecycleController
import imagebrowser.MediaDetailsLoader
import imagebrowser.SwipeConfig
import imagebrowser.SwipeStateListener
import imagebrowser.SwipeableLayoutCallback
import imagebrowser.SwipeableLayoutTask
import imagebrowser.positiveSize
import kotlinx.coroutines.launch
import media.ImageItem
import kotlin.math.abs
import kotlin.math.min

/**
 * One page of the modern browser: the photo on a card, the next photo peeking behind it, and the
 * detail card (EXIF, address, map). Dragging the card down past the arm distance throws it into the
 * trash target the activity names; a tap goes to the click listener.
 */
class SwipeableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), MapHost {

    private lateinit var card: FrameLayout
    private lateinit var photo: ImageView
    private lateinit var playIcon: ImageView
    private lateinit var keepIcon: ImageView
    private lateinit var deleteIcon: ImageView
    private lateinit var selectIcon: ImageView
    private lateinit var bite: DeleteBiteOverlay
    private lateinit var preview: ImageView
    private lateinit var detailCard: ViewGroup
    private lateinit var detailBinding: DetailCardBinding
    private lateinit var exifCard: ExifInfoCard
    private val formatter = MediaInfoFormatter()
    override lateinit var binding: MapHost.Views

    var imageItem: ImageItem? = null
    @JvmField var nextImageItem: ImageItem? = null
    var mediaSize: ImageBrowserMediaDimensions? = null
    var nextMediaSize: ImageBrowserMediaDimensions? = null

    /** Told about a drag: whether it may start, its progress, and where it ends. */
    @JvmField
    var imageDragListener: SwipeStateListener? = null

    /** Set while a thrown card is flying to the trash. */
    @JvmField
    var committed = false
    private var dragCallback: SwipeableLayoutCallback? = null
    private var clickListener: ItemClickListener? = null
    private var detailRepository: MediaDetailsLoader? = null
    private var mapCoordinator: MapLifecycleController? = null
    private var detailVisible = false

    private val density = resources.displayMetrics.density
    private val calculator = DragProgressCalculator(
        SwipeConfig(ViewConfiguration.get(context).scaledTouchSlop.toFloat(), 120 * density, 240 * density, 24 * density),
    )
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var dragAllowed = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        card = findViewById(R.id.swipe_card)
        photo = findViewById(R.id.swipe_image)
        playIcon = findViewById(R.id.swipe_play)
        keepIcon = findViewById(R.id.swipe_keep)
        deleteIcon = findViewById(R.id.swipe_delete)
        selectIcon = findViewById(R.id.swipe_select)
        bite = findViewById(R.id.swipe_bite)
        preview = findViewById(R.id.swipe_preview)
        detailCard = findViewById(R.id.swipe_detail)
        detailBinding = DetailCardBinding.inflate(LayoutInflater.from(context), detailCard, true)
        exifCard = ExifInfoCard(detailBinding, CardTheme.LIGHT)
        binding = MapHost.Views(detailBinding.mapContainer)
    }

    fun getImageView(): ImageView = photo

    fun setImageDragListener(listener: SwipeStateListener?) {
        imageDragListener = listener
    }

    fun setImageDragListener(callback: SwipeableLayoutCallback?) {
        dragCallback = callback
    }

    fun setClickListener(listener: ItemClickListener?) {
        clickListener = listener
    }

    fun setDetailDataRepository(repository: MediaDetailsLoader) {
        detailRepository = repository
    }

    fun setMapPreviewCoordinator(coordinator: MapLifecycleController) {
        mapCoordinator = coordinator
    }

    /** Shows [item] on the card, loading its image. */
    fun setImageUrl(item: ImageItem) {
        imageItem = item
        mediaSize = positiveSize(item.width, item.height)
        updatePhotoLayout()
        playIcon.visibility = if (item.isVideo) View.VISIBLE else View.GONE
        Glide.with(photo).load(item.uri).listener(ImageLoadListener(photo, DrawableLoadCallback(this, item, 0)))
            .into(photo)
    }

    /** Takes a changed [item] for the same page; the image is loaded again only if its uri changed. */
    fun setImageMetadata(item: ImageItem) {
        if (imageItem?.uri != item.uri) return setImageUrl(item)
        imageItem = item
        if (mediaSize == null) mediaSize = positiveSize(item.width, item.height)
        updatePhotoLayout()
    }

    fun setNextImageItem(item: ImageItem?) {
        nextImageItem = item
        nextMediaSize = item?.let { positiveSize(it.width, it.height) }
        if (item == null) {
            Glide.with(preview).clear(preview)
        } else {
            Glide.with(preview).load(item.uri).listener(ImageLoadListener(preview, DrawableLoadCallback(this, item, 1)))
                .into(preview)
        }
        updatePreviewLayout()
        updatePreviewVisibility()
    }

    /** Status "1" (marked for delete) shows the delete mark, "2" (kept) the keep mark. */
    fun setTopLeftRightIcon(item: ImageItem) {
        val status = PrefsStore.getStatus(item)
        keepIcon.visibility = if (status == "2") View.VISIBLE else View.GONE
        deleteIcon.visibility = if (status == "1") View.VISIBLE else View.GONE
        selectIcon.visibility = View.GONE
    }

    fun setSimilarSelectionIcon(selected: Boolean) {
        keepIcon.visibility = View.GONE
        deleteIcon.visibility = View.GONE
        selectIcon.visibility = View.VISIBLE
        selectIcon.setImageResource(if (selected) R.drawable.select_round else R.drawable.item_select_bg_trans_)
    }

    /** The detail card shows the item's details, its address and, with a coordinate, the map. */
    fun setDetailCardVisible(visible: Boolean) {
        detailVisible = visible
        detailCard.visibility = if (visible) View.VISIBLE else View.GONE
        val item = imageItem
        val repository = detailRepository
        if (!visible || item == null || repository == null) {
            mapCoordinator?.detach(this)
            return
        }
        (findViewTreeLifecycleOwner() ?: context as? LifecycleOwner)?.lifecycleScope?.launch {
            val data = repository.loadWithCache(item)
            if (imageItem != item || !detailVisible) return@launch
            val info = formatter.buildInfo(item, data.mediaDetails, data.fullAddress ?: data.shortAddress)
            exifCard.bind(info)
            val lat = info.latitude
            val lng = info.longitude
            if (info.hasMapCoordinate && lat != null && lng != null) mapCoordinator?.attach(this@SwipeableLayout, lat, lng)
            else mapCoordinator?.detach(this@SwipeableLayout)
        }
    }

    /** Fits the card to the photo's aspect ratio inside this page. */
    fun updatePhotoLayout() {
        fit(card, mediaSize)
    }

    fun updatePreviewLayout() {
        fit(preview, nextMediaSize)
    }

    fun updatePreviewVisibility() {
        preview.visibility = if (nextImageItem != null && nextMediaSize != null) View.VISIBLE else View.INVISIBLE
    }

    private fun fit(view: View, size: ImageBrowserMediaDimensions?) {
        val lp = view.layoutParams as LayoutParams
        if (size == null || width == 0 || height == 0) {
            lp.width = LayoutParams.MATCH_PARENT
            lp.height = LayoutParams.MATCH_PARENT
        } else {
            val scale = min(width.toFloat() / size.width, height.toFloat() / size.height)
            lp.width = (size.width * scale).toInt()
            lp.height = (size.height * scale).toInt()
        }
        view.layoutParams = lp
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post {
            updatePhotoLayout()
            updatePreviewLayout()
        }
    }

    /** Puts the card back at rest. */
    fun resetCard() {
        card.animate().cancel()
        card.translationX = 0f
        card.translationY = 0f
        card.scaleX = 1f
        card.scaleY = 1f
        card.alpha = 1f
        bite.biteProgress = 0f
        dragging = false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
                dragAllowed = !committed && imageDragListener?.isAnimating() == true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downY
                // Only a mostly vertical pull downwards starts a drag; sideways moves stay the pager's.
                if (dragAllowed && dy > calculator.config.touchSlop && dy > abs(event.rawX - downX) * 2) {
                    dragging = true
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragAllowed = !committed && imageDragListener?.isAnimating() == true
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downY
                if (!dragging && dragAllowed && dy > calculator.config.touchSlop) {
                    dragging = true
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) {
                    val progress = calculator.computeDragProgress(event.rawX - downX, dy.coerceAtLeast(0f), DragAction.DELETE)
                    card.translationX = progress.translationX
                    card.translationY = progress.translationY
                    bite.biteProgress = progress.armedProgress
                    imageDragListener?.setProgress(progress.progress)
                    dragCallback?.onDragProgress(progress.isArmed)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                if (!dragging) {
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        clickListener?.onItemClick(this, 0)
                        dragCallback?.onClick()
                    }
                    return true
                }
                dragging = false
                if (calculator.armedProgress >= 1f && event.actionMasked == MotionEvent.ACTION_UP) throwToTrash()
                else settleBack()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /** Flies the card into the trash target, then reports the delete (SwipeableLayoutTask kind 2). */
    private fun throwToTrash() {
        val listener = imageDragListener
        committed = true
        val target = try {
            listener?.getBounds()
        } catch (e: IllegalStateException) {
            null
        }
        val here = IntArray(2).also { card.getLocationOnScreen(it) }
        val toX = if (target != null) target.exactCenterX() - here[0] - card.width / 2f + card.translationX else card.translationX
        val toY = if (target != null) target.exactCenterY() - here[1] - card.height / 2f + card.translationY else height.toFloat()
        card.animate().translationX(toX).translationY(toY).scaleX(0.1f).scaleY(0.1f).alpha(0.2f).setDuration(260)
            .withEndAction {
                SwipeableLayoutTask(this, 2).run()
                listener?.onEnd()
                dragCallback?.onDragComplete(0)
            }.start()
    }

    /** Springs the card back and reports the cancel (SwipeableLayoutTask kind 1). */
    private fun settleBack() {
        imageDragListener?.reset()
        dragCallback?.onDragCancel(0)
        card.animate().translationX(0f).translationY(0f).setDuration(200)
            .withEndAction(SwipeableLayoutTask(this, 1)).start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mapCoordinator?.detach(this)
    }

    companion object {
        const val DEFAULT_MODE = 0

        /** The item's own size when it has one, otherwise the loaded drawable's. */
        @JvmStatic
        fun resolveMediaSize(item: ImageItem, drawable: Drawable): ImageBrowserMediaDimensions? =
            positiveSize(item.width, item.height) ?: positiveSize(drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
}
