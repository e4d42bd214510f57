// Moved from app.ui.adapter.UiDispatchTask: tasks 2-15, 17-20 and the fall-through above 21 (copies of lifecycle, Media3, Room, Lottie, Material and work-queue internals, the side-sheet settle, an old year-card reset), which no built code posts; class name carries the SdkRoles suffix so the file parses
package app.ui.adapter

import actions.Callback
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider
import androidx.room.InvalidationTracker
import androidx.viewpager2.widget.ViewPager2
import app.sidesheet.SheetTask
import app.yearcard.ui.TranslationResetTask
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.torreno.cleaner.year.YearReviewActivity
import executors.TaskQueue
import java.io.ByteArrayInputStream
import lottie.LoadResult
import lottie.LottieController
import lottie.ResultListener
import lottieutil.Logger
import lottieutil.StreamUtils
import widgets.StateToggle
import workers.WorkController

/** The moved tasks of UiDispatchTask (2-15, 17-20 and the fall-through for any task above 21), as they were in its run(). */
class UiDispatchTaskSdkRoles(@JvmField val target: Any, @JvmField val task: Int) : Runnable {

    override fun run() {
        if (false) {
        } else if (task == 2) {
            val lifecycleOwner = target as ProcessLifecycleOwner
            ProcessLifecycleOwner.a(lifecycleOwner)
        } else if (task == 3) {
            DefaultAnalyticsCollector.Q(target as DefaultAnalyticsCollector)
        } else if (task == 4) {
            SsMediaSource.a(target as SsMediaSource)
        } else if (task == 5) {
            CompositingVideoSinkProvider.a(target as CompositingVideoSinkProvider)
        } else if (task == 6) {
            val asc = target as InvalidationTracker
            InvalidationTracker.a(asc)
        } else if (task == 7) {
            val drawable = target as Drawable
            // The drawable is made visible first. start is skipped if it is already running, so a
            // repeat post does not restart it.
            drawable.setVisible(true, false)
            val animatable = drawable as Animatable
            if (!animatable.isRunning) {
                animatable.start()
            }
        } else if (task == 8) {
            StreamUtils.closeQuietly(target as ByteArrayInputStream)
        } else if (task == 9) {
            val lottieController = target as LottieController
            val oldLock = lottieController.semaphore
            val oldOwner = lottieController.layer
            // `layer` is read once, so the null check and the update use the same owner. The
            // progress is applied while the semaphore is held.
            if (oldOwner != null) {
                try {
                    oldLock.acquire()
                } catch (ignored: InterruptedException) {
                    // Interrupted: skip this update.
                    return
                }
                try {
                    oldOwner.setProgress(lottieController.animator.progress())
                } finally {
                    oldLock.release()
                }
            }

        } else if (task == 10) {
            val loadResult = target as LoadResult<*>
            val result = loadResult.outcome ?: return
            val value = result.value
            if (value != null) {
                synchronized(loadResult) {
                    // A copy is iterated, so a listener that changes the list during onResult does
                    // not disturb the loop.
                    for (listener in ArrayList(
                        loadResult.successListeners
                    )) {
                        (listener as ResultListener<Any?>).onResult(value)
                    }
                }
                // A non-null value goes only to success listeners. Failure listeners run only when
                // the value is null.
                return
            }
            val exception = result.exception
            synchronized(loadResult) {
                val failureListeners =
                    ArrayList(loadResult.failureListeners)
                // With no failure listener, the exception is logged instead of being dropped
                // silently.
                if (failureListeners.isEmpty()) {
                    Logger.warning("Lottie encountered an error but no failure listener was added:", exception)
                    return
                }
                for (listener in failureListeners) {
                    (listener as ResultListener<Any?>).onResult(exception)
                }
            }
        } else if (task == 11) {
            val viewPager2 = target as ViewPager2

            // The pager ends on page 0. Passing through page 1 without animation makes it leave
            // and come back to the first page.
            viewPager2.setCurrentItem(1, false)
            viewPager2.setCurrentItem(0, false)
        } else if (task == 12) {
            val activity = target as YearReviewActivity

            // Each card is moved by its dp offset and reset after index * 80 ms, so the cards
            // return one after another: card 0 at once, card 3 after 240 ms. Cards beyond
            // cardOffsets are left alone.
            for ((index, cardView) in activity.cardViews.withIndex()) {
                val offsets = activity.photoLayouts
                if (index < offsets.size) {
                    val element = offsets[index]
                    val translationX = cardView.translationX
                    val translationY = cardView.translationY

                    // toInt truncates the pixels. For example, 10 dp at density 2.625 gives 26.25,
                    // which becomes 26.
                    cardView.translationX =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            element.offsetX,
                            Resources.getSystem().displayMetrics
                        ).toInt() + translationX
                    val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
                    cardView.translationY =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            element.offsetY,
                            displayMetrics
                        ).toInt() + translationY


                    // The reset task gets the translations captured before the shift, so the card
                    // returns to where it started.
                    cardView.postDelayed(
                        TranslationResetTask(
                            cardView,
                            translationX,
                            translationY
                        ), index * 80L
                    )
                }
            }
        } else if (task == 13) {
            (target as Callback).invoke()
        } else if (task == 14) {
            (target as StateToggle).setState(true)
        } else if (task == 15) {
            val runnable = target as SheetTask
            runnable.executed = false
            val sideSheetBehavior = runnable.target as SideSheetBehavior<*>
            val dragHelper: ViewDragHelper? = sideSheetBehavior.i
            // While the drag helper is still settling, another settle is requested with the same
            // pending state. Otherwise `f` is called only when `h` is 2.
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                runnable.requestSettle(runnable.pendingState)
            } else if (sideSheetBehavior.h == 2) {
                sideSheetBehavior.f(runnable.pendingState)
            }
        } else if (task == 17) {
            (target as CarouselLayoutManager).C()
        } else if (task == 18) {
            val popup = target as com.google.android.material.textfield.b
            popup.t(true)
        } else if (task == 19) {
            val dropdown = target as com.google.android.material.textfield.d_2
            val open = dropdown.h.isPopupShowing
            dropdown.t(open)
            dropdown.m = open
        } else if (task == 20) {
            val textInputLayout = target as TextInputLayout
            textInputLayout.d.requestLayout()
        } else {
            val controller = target as WorkController
            val callback = androidx.core.view.inputmethod.a_2(controller, 26)
            (controller.taskQueue as TaskQueue).enqueue(callback)
        }
    }
}
