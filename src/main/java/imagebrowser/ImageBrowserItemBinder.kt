/*
 * Binds rows of the album strip in the image browser and handles clicks on them. Clicking a
 * viewType 0 row flies the current preview image towards the clicked row, shrinking and fading it.
 * It then leaves the rest to an ImageHideAction holding an OnCompleteCallback for that image and
 * album. Clicking a row of any other type opens a five-option InputDialog whose choice goes to
 * AlbumViewModelCallback. Both paths reach the browser through presenter.activity.
 */
package imagebrowser

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator

import app.cleaner.media.SectionTitleHolder
import app.cleaner.media.AlbumItem2
import app.cleaner.media.OnCompleteCallback
import app.cleaner.media.SubtitleHolder
import anim.ItemAnimationBuilder
import anim.ItemAnimationListener
import app.gnss.AppUtils
import com.torreno.cleaner.common.ui.InputDialog
import display.DisplayUtils
import stats.ResultUtils
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import app.adapter.AdapterDelegate
import com.torreno.cleaner.R

/**
 * viewType 1 uses SectionTitleHolder as the holder class; every other value uses SubtitleHolder.
 */
class ImageBrowserItemBinder(
    private val presenter: ImageBrowserStrip,
    private val viewType: Int
) : AdapterDelegate(
    when (viewType) {
        1 -> {
            SectionTitleHolder::class.java
        }

        else -> {
            SubtitleHolder::class.java
        }
    }
) {

    // Only viewType 0 is read as a SubtitleHolder; every other value is read as a
    // SectionTitleHolder.
    override fun getItemView(viewHolder: ModelHolder): View {
        return when (viewType) {
            0 -> {
                val holder = viewHolder as SubtitleHolder
                holder.itemView
            }

            else -> {
                val holder = viewHolder as SectionTitleHolder
                holder.itemView
            }
        }
    }

    override fun onItemClick(
        view: View,
        viewHolder: ModelHolder,
        position: Int,
        rawModel: BindableModel
    ) {
        val presenter = presenter
        when (viewType) {
            0 -> {
                val rawHolder = viewHolder as SubtitleHolder
                val model = rawModel as AlbumItem2
                onSubtitleItemClick(presenter, view, model)
            }

            else -> {
                val rawHolder = viewHolder as SectionTitleHolder
                val activity = presenter.activity
                val dialog = InputDialog(activity, 2)
                dialog.callback = AlbumViewModelCallback(presenter, 1)
                val firstText = activity.getString(R.string.album_option_1)
                val secondText = activity.getString(R.string.album_option_2)
                val thirdText = activity.getString(R.string.album_option_3)
                val fourthText = activity.getString(R.string.album_option_4)
                val fifthText = activity.getString(R.string.album_option_5)
                dialog.showWithContent(firstText, secondText, thirdText, fourthText, fifthText)
            }
        }

    }

    private fun onSubtitleItemClick(host: ImageBrowserStrip, targetView: View, model: AlbumItem2) {
        // Without a current image, or when it has no uri, the click does nothing: no animation and
        // no vibration.
        val item = host.activity.currentImageItem() ?: return
        if (item.uri == null) return

        val callback = OnCompleteCallback(host, item, model)
        val activity = host.activity

        // The preview is made visible first, so the flight towards the row can be seen.
        activity.requireBinding().imageView.visibility = View.VISIBLE

        val locationOnScreen = intArrayOf(0, 0)
        // Window coordinates of the clicked row become the translation target; a row at (200, 900)
        // gives translation 200 px + 15dp and 900 px − 55dp.
        targetView.getLocationInWindow(locationOnScreen)

        // Shrinks and fades the preview image towards the clicked album entry
        val target = activity.requireBinding().imageView
        val builder = ItemAnimationBuilder(target)
        builder.translationX = locationOnScreen[0].toFloat() + DisplayUtils.dpToPxInt(15)
        builder.translationY = (locationOnScreen[1] - DisplayUtils.dpToPxInt(55)).toFloat()
        builder.scaleX = 0.1f
        builder.scaleY = 0.1f
        builder.fromAlpha = 1f.coerceIn(0f, 1f)
        builder.toAlpha = 0.5f.coerceIn(0f, 1f)
        builder.duration = 300L
        builder.reverseDuration = 300L
        builder.reverseOnEnd = true
        builder.resetOnEnd = true
        builder.interpolator = AccelerateInterpolator()
        builder.action = ImageHideAction(host, callback)
        // The preview's current transform is recorded on the builder before any animator touches
        // it, so the listener built from the builder holds the starting values.
        builder.originalTranslationX = target.translationX
        builder.originalTranslationY = target.translationY
        builder.originalScaleX = target.scaleX
        builder.originalScaleY = target.scaleY
        builder.originalAlpha = target.alpha

        // The animators start from translation 0, scale 1 and the builder's fromAlpha, not from
        // the view's present values.
        val translateX = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0f, builder.translationX)
        val translateY = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, builder.translationY)
        val scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, builder.scaleX)
        val scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, builder.scaleY)
        val fade = ObjectAnimator.ofFloat(target, View.ALPHA, builder.fromAlpha, builder.toAlpha)
        val set = AnimatorSet()
        set.playTogether(translateX, translateY, scaleX, scaleY, fade)
        set.duration = builder.duration
        set.startDelay = 0L
        set.interpolator = builder.interpolator
        // The listener receives the whole builder, including its action and the reverse and reset
        // settings.
        set.addListener(ItemAnimationListener(builder, 1))
        set.start()
        // Vibration fires as the animation starts, not when it ends.
        AppUtils.vibrate(ResultUtils.appContext)
    }
}
