/*
 * A FrameLayout that shows one image card and turns horizontal drags into like or delete feedback.
 * onTouchEvent records the press, decides when a drag becomes a swipe and feeds each later move to
 * updateSwipe, which moves and tilts the image group, fades the two icons and scrubs or plays the
 * two Lottie views. On release the card flies off to the right or left, or springs back. The flags
 * held in lottieAnims and isDismissed persist across moves and are cleared only by resetState, so
 * it has to run before the next gesture. finishAnimation and settleSwipe report the outcome to the
 * LegacySwipeListener.
 */
package com.torreno.cleaner.imageview.browser

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import app.animation2.LikeDeleteAnimations
import com.airbnb.lottie.LottieAnimationView
import com.torreno.cleaner.R
import com.torreno.cleaner.common.widget.TwoImageView
import app.binding2.LayoutSwipeableImageBinding
import media.ImageItem
import app.gnss.AppUtils as HapticUtils
import imagebrowser.ItemClickListener
import imagebrowser.LegacySwipeListener
import imagebrowser.LegacySwipeableTask
import imagebrowser.SwipeAnimationListener
import imagebrowser.SwipeCallback
import app.prefs.PrefsStore
import app.util5.AppUtil
import app.util2.AppUtils
import kotlin.math.sqrt

class LegacySwipeableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Gesture state is captured on ACTION_DOWN; lastRawX and lastMoveTime are updated on each
     * swiping move so swipeVelocity is measured between consecutive moves, in px per second.
     */
    private var startTranslationX = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var isSwiping = false
    private var lastRawX = 0f
    private var lastMoveTime = 0L
    private var swipeVelocity = 0f
    private var downTime = 0L

    /**
     * One-shot guard, so the haptic in dismiss fires once per card until resetState clears it.
     */
    private var isDismissed: Boolean = false
    @JvmField
    var swipeListener: SwipeCallback? = null
    private var swipeStateListener: LegacySwipeListener? = null
    private var clickListener: ItemClickListener? = null

    fun setClickListener(listener: ItemClickListener?) {
        clickListener = listener
    }

    /**
     * 700 dp per second in pixels, compared against swipeVelocity on release; at density 3 this is
     * 2100 px/s.
     */
    private val swipeThreshold = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        700f,
        resources.displayMetrics
    )

    @JvmField
    val binding: LayoutSwipeableImageBinding
    private val lottieAnims: LikeDeleteAnimations

    init {
        // Passing this as root attaches the inflated children directly, so the lookups below
        // search this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_swipeable_image, this)
        // 按顺序查找子 View，缺失时抛出异常
        val deleteLottie = ViewBindings.findChildViewById<LottieAnimationView>(this, R.id.delete_lottie)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.delete_lottie))
        val deleteIcon = ViewBindings.findChildViewById<ImageView>(this, R.id.delete_icon)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.delete_icon))
        val likeIcon = ViewBindings.findChildViewById<ImageView>(this, R.id.like_icon)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.like_icon))
        val likeLottie = ViewBindings.findChildViewById<LottieAnimationView>(this, R.id.like_lottie)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.like_lottie))
        val imageGroup = ViewBindings.findChildViewById<TwoImageView>(this, R.id.two_image_view)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.two_image_view))
        binding = LayoutSwipeableImageBinding(this, deleteLottie, deleteIcon, likeIcon, likeLottie, imageGroup)

        lottieAnims = LikeDeleteAnimations(
            likeLottie,
            deleteLottie,
        )
    }

    private fun updateSwipe(event: MotionEvent) {
        // The offset is measured from the press point and added to the group's x at ACTION_DOWN,
        // so the card follows the finger without jumping.
        val deltaX = event.rawX - downRawX
        val group = binding.twoImageView
        group.setX(startTranslationX + deltaX)

        val maxMove: Float = 200.0f // Max distance for full opacity
        val rotation: Float = 30f
        val rotationThreshold: Float = 0.4f

        // Despite its name this is horizontal progress toward 200 px; deltaX 100 gives 0.5, and on
        // a 1000 px wide layout the tilt is 100 / 1000 × 30 = 3 degrees.
        val thresholdPercentY: Float = deltaX / maxMove
        group.setRotation(deltaX / width * rotation)
        val fraction: Float = thresholdPercentY.coerceIn(-1.0f, 1.0f)

        // 从左向右滑，点赞icon的透明度
        val positiveAlpha: Float = if (fraction > rotationThreshold) fraction.coerceIn(0.0f, 1.0f) else 0.0f
        binding.likeIconView.setAlpha(positiveAlpha)

        // 从右向左滑，取消点赞的icon的透明度变化
        val negativeAlpha: Float = if (fraction < -rotationThreshold) (-fraction).coerceIn(0.0f, 1.0f) else 0.0f
        binding.deleteIconView.setAlpha(negativeAlpha)

        val likeLottie = lottieAnims.likeLottie
        val deleteLottie = lottieAnims.deleteLottie

        // 点赞或取消点赞，拖动过程中观察顶部动画
        if (fraction > 0) {
            AppUtils.hide(deleteLottie)
            // On the first rightward move after resetState, the like animation is shown and
            // scrubbing is armed; isXiaomiOpen keeps this from re-arming on later moves.
            if (!lottieAnims.isXiaomiOpen) {
                lottieAnims.isXiaomiOpen = true
                AppUtils.show(likeLottie)
                lottieAnims.isCommonOpen = true
            }

            if (lottieAnims.isCommonOpen) {
                AppUtils.show(likeLottie)
                // Slides the animation left as the card goes right; fraction 0.5 with a 200 px
                // wide view gives -100.
                likeLottie.setTranslationX(-fraction * likeLottie.getWidth().toFloat())

                // 在设定位置停下
                if (fraction >= 1f) {
                    likeLottie.setMinProgress(0.3f)
                    likeLottie.setMaxProgress(0.6f)
                    likeLottie.setSpeed(2f)
                    likeLottie.playAnimation()
                    lottieAnims.isCommonOpen = false
                } else {
                    likeLottie.setProgress(fraction * 0.3f)
                }
            }
        }

        if (fraction < 0) {
            AppUtils.hide(likeLottie)
            // Same arming as the like branch, keyed on isVivoOpen. isCommonOpen is shared, so
            // reversing direction re-arms it once for the other side.
            if (!lottieAnims.isVivoOpen) {
                lottieAnims.isVivoOpen = true
                AppUtils.show(deleteLottie)
                lottieAnims.isCommonOpen = true
                deleteLottie.setRepeatCount(0) // 停止循环播放
            }

            if (lottieAnims.isCommonOpen) {
                AppUtils.show(deleteLottie)
                deleteLottie.setTranslationX(-fraction * deleteLottie.getWidth().toFloat())

                // 在设定位置停下
                if (fraction <= -1f) {
                    deleteLottie.setMinProgress(0.3f)
                    deleteLottie.setMaxProgress(0.8f)
                    deleteLottie.setSpeed(2f)
                    deleteLottie.playAnimation()
                    lottieAnims.isCommonOpen = false
                } else {
                    deleteLottie.setProgress(-fraction * 0.3f)
                }
            }
        }

        // Reaching ±200 px while still dragging triggers the haptic; the card itself only moves
        // off on release.
        if (thresholdPercentY >= 1.0f || thresholdPercentY <= -1.0f) {
            dismiss()
        }
    }

    private fun dismiss() {
        if (this.isDismissed) return
        this.isDismissed = true
        // Only the flag and the vibration happen here; any removal of the card takes place
        // elsewhere.
        HapticUtils.vibrate(context)
    }

    /**
     * Clears the gesture flags and icon and animation state, but does not move or rotate the image
     * group back.
     */
    fun resetState() {
        isDismissed = false
        binding.likeIconView.setAlpha(0f)
        binding.deleteIconView.setAlpha(0f)

        lottieAnims.isVivoOpen = false
        lottieAnims.isXiaomiOpen = false

        val deleteLottie = lottieAnims.deleteLottie
        AppUtils.hide(deleteLottie)

        val likeLottie = lottieAnims.likeLottie
        AppUtils.hide(likeLottie)

        deleteLottie.setTranslationX(0f)
        likeLottie.setTranslationX(0f)
    }

    /**
     * Hides both animations and resets state, then reports completion 400 ms later through the
     * view's handler. The callback reads swipeStateListener when it runs, not when it is posted.
     */
    fun finishAnimation() {
        val startLikeLottie = binding.likeLottie
        AppUtils.hide(startLikeLottie)

        val startDeleteLottie = binding.deleteLottie
        AppUtils.hide(startDeleteLottie)

        resetState()

        // The completion callback fires 400ms later.
        postDelayed({ this.swipeStateListener?.onSwipeComplete() }, 400)
    }

    fun getImageView(): ImageView {
        return binding.twoImageView.mainImageView
    }

    /**
     * Stops the Lottie views so they do not keep running on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lottieAnims.likeLottie.cancelAnimation()
        lottieAnims.deleteLottie.cancelAnimation()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        when (action) {
            // Returning true claims the gesture so later MOVE and UP events reach this view.
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startTranslationX = binding.twoImageView.x
                lastRawX = downRawX
                lastMoveTime = System.currentTimeMillis()
                swipeVelocity = 0f
                isSwiping = false
                // 记录 DOWN 时间
                downTime = System.currentTimeMillis()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // A move in the same millisecond as the last one counts as 1 ms, which avoids
                // dividing by zero; 30 px over 10 ms gives 3000 px/s.
                if (isSwiping) {
                    val now = System.currentTimeMillis()
                    val dt = now - lastMoveTime
                    if (dt < 1L) {
                        swipeVelocity = (event.rawX - lastRawX) / 1L * 1000
                    } else {
                        swipeVelocity = (event.rawX - lastRawX) / dt * 1000
                    }
                    lastRawX = event.rawX
                    lastMoveTime = now
                    updateSwipe(event)
                    return true
                } else {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    // A drag becomes a swipe only when it is mostly horizontal and longer than 10
                    // px: dx 30 with dy 10 qualifies, dx 30 with dy 16 does not. The first swiping
                    // move does not compute a velocity.
                    if (Math.abs(dx) > Math.abs(dy) * 2 && Math.abs(dx) > 10) {
                        isSwiping = true
                        lastRawX = event.rawX
                        lastMoveTime = System.currentTimeMillis()
                        // Scrolling parents would otherwise take over the drag once it turns
                        // horizontal.
                        parent.requestDisallowInterceptTouchEvent(true) // 禁止父容器拦截事件
                        updateSwipe(event)
                        return true
                    } else {
                        return super.onTouchEvent(event)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 判断是否单击（300ms 内且移动 < 10px）
                if (System.currentTimeMillis() - downTime < 300) {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    val distance = sqrt(dx * dx + dy * dy)
                    if (distance < 10) { // 单击阈值
                        clickListener?.onItemClick(this, 0)
                    }
                }

                // 拖拽逻辑
                if (!isSwiping) return super.onTouchEvent(event)
                // Stops further scrubbing of whichever animation is still armed.
                lottieAnims.isCommonOpen = false
                val currentTranslation = binding.twoImageView.x
                // The offset from the laid-out position, which is the resting place the
                // spring-back returns to.
                val endX = currentTranslation - binding.twoImageView.left
                val fastSwipe = Math.abs(swipeVelocity) > swipeThreshold
                // The right branch is tested first, so an offset past 200 px wins over a leftward
                // fling. A short fast fling also qualifies: an offset of 50 px at 2500 px/s
                // against a 2100 px/s threshold still goes right. 1.4 × width carries the card
                // fully off-screen.
                if (endX > 200 || (fastSwipe && swipeVelocity > 0)) {
                    dismiss()
                    binding.twoImageView.animate()
                        .x(width * 1.4f)
                        .setDuration(400)
                        .setUpdateListener(SwipeAnimationListener(this,1))
                        .withEndAction(LegacySwipeableTask(this, 2))
                        .start()
                } else if (endX < -200 || (fastSwipe && swipeVelocity < 0)) {
                    dismiss()
                    binding.twoImageView.animate()
                        .x(-width * 1.4f)
                        .setDuration(400)
                        .setUpdateListener(SwipeAnimationListener(this,0))
                        .withEndAction(LegacySwipeableTask(this, 1))
                        .start()
                } else {
                    // Below both limits the card returns to its laid-out x and upright rotation in
                    // 200 ms. The two fling branches keep the tilt.
                    binding.twoImageView.animate()
                        .x(binding.twoImageView.left.toFloat())
                        .rotation(0f)
                        .setDuration(200)
                        .withEndAction(LegacySwipeableTask(this, 0))
                        .start()
                }
                // Every swipe that ends here releases the parent's intercept again, whichever
                // branch ran.
                isSwiping = false
                parent.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        // Other actions, such as extra pointers, go to the default handling.
        return super.onTouchEvent(event)
    }

    fun setImageUrl(imageItem: ImageItem) {
        // The item is loaded by its URI as a string; the play badge marks videos.
        AppUtil.loadImage(binding.twoImageView.mainImageView, imageItem.uri.toString())
        if (imageItem.isVideo) {
            AppUtils.show(binding.twoImageView.playIconImageView)
        } else {
            AppUtils.hide(binding.twoImageView.playIconImageView)
        }
    }

    /**
     * Two overloads are picked by listener type; the SwipeCallback one writes the public
     * swipeListener field.
     */
    fun setSwipeListener(listener: SwipeCallback) {
        swipeListener = listener
    }

    fun setSwipeListener(listener: LegacySwipeListener) {
        swipeStateListener = listener
    }

    /** The card has sprung back upright: the drag feedback goes back to rest. */
    fun settleSwipe() {
        // State is reset before listeners hear of the cancel, so they see a card at rest.
        resetState()
        swipeStateListener?.onSwipeCancel()
    }

    fun setTopLeftRightIcon(imageItem: ImageItem) {
        // The stored value for the item's key is cut at the first comma: "2,x" becomes "2". A
        // missing prefs store or key falls back to "-1", which hides both corner icons. Other
        // values leave the icons as they are.
        val sharedPreferences = PrefsStore.prefs
        var str: String = "-1"
        if (sharedPreferences != null) {
            val string: String? = sharedPreferences.getString(imageItem.preferenceKey(), null)
            if (string != null) {
                str = string.split(",")[0]
            }
        }
        when (str) {
            "1" -> {
                // Only the top-left image is set here; the top-right view is left unchanged.
                binding.twoImageView.setTopLeftImageResource(R.mipmap.icon_media_like)
            }
            "2" -> {
                binding.twoImageView.setTopRightImageResource(R.mipmap.icon_media_delete)
            }
            "-1" -> {
                val group = binding.twoImageView
                AppUtils.hide(group.topLeftImageView)
                AppUtils.hide(group.topRightImageView)
            }
        }
    }

    companion object {
        // --- 状态 ---
        const val STATE_IDLE: Int = 0
        const val DEFAULT_MODE: Int = 0
    }
}
