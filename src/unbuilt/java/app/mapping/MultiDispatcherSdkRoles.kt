// Moved from app.mapping.MultiDispatcher: the roles no built code uses (the class header with its role interfaces, the hand-copied Rx pipeline, animation, record mapping, error and state roles); the app's kind-2 pipeline stays, written with RxJava
import android.animation.ValueAnimator
import android.database.Cursor
import android.util.Base64
import android.view.View
import app.provider.AppComponentFactory
import app.reactive.ChooseObservable
import app.reactive.DeferredObservable
import app.reactive.SimilarityLevelHolder
import app.scheduler.Schedulers
import app.priority.PriorityMapping
import app.convert.StateConverter
import com.google.android.material.carousel.MaskableFrameLayout
import java.util.Objects
import app.state.LegacyState
import app.state.Mapper
import app.state.ModernState
import app.state.State
import app.record.Record
import app.error.ErrorHandler
import app.constants.AppConstants
import app.animation.AnimationUpdater
import app.rx.RxPlugins
import app.observable.Flowables
import app.observable.Observable

/**
 * Behaviour depends on kind. In applyAnimatedValue, kind 0 scales the view and every other kind
 * sets its alpha.
 */
class MultiDispatcher(val kind: Int) : GpsLocator, Mapper, ErrorHandler, AnimationUpdater, StateConverter {

    fun buildPipeline(upstream: Observable<*>): Observable<*> = upstream
        .run {
            val factory = AppComponentFactory()
            DeferredObservable(this, factory, 0)
        }
        .run {
            val validator = SimilarityLevelHolder()
            DeferredObservable(this, validator, 1)
        }
        .run {
            // The three deferred stages wrap each other in order 0, 1, 2, so each takes the
            // previous result as its upstream.
            val scheduler = Schedulers.SCHEDULER
            Objects.requireNonNull(scheduler, "scheduler is null")
            DeferredObservable(this, scheduler, 2)
        }
        .run {
            val scheduler = RxPlugins.defaultScheduler ?: throw NullPointerException("scheduler == null")
            val bufferSize = Flowables.bufferSize
            // A zero or negative buffer size throws here, before the final stage is built.
            if (bufferSize <= 0) {
                throw IllegalArgumentException(
                    android.support.v4.media.f_2.i("bufferSize > 0 required but it was ", bufferSize)
                )
            }
            ChooseObservable(this, scheduler, bufferSize)
        }

override fun applyAnimatedValue(a: ValueAnimator, v: View) {
    when (kind) {
        0 -> {
            // animatedValue must be a Float. Both axes get the same value, so the aspect ratio is
            // kept.
            val s = a.animatedValue as Float
            v.scaleX = s
            v.scaleY = s
        }
        else -> v.alpha = a.animatedValue as Float
    }
}

override fun apply(t: Any?): Any? {
    // Column 1 (backend name) is required, column 2 is the priority as an int, and column 3 holds
    // optional Base64 extras.
    val cursor = t as Cursor
    val records = ArrayList<Record>()
    // Reads from the cursor's current position onward. An empty cursor yields an empty list.
    while (cursor.moveToNext()) {
        val backendName = cursor.getString(1) ?: throw NullPointerException("Null backendName")
        val priority = PriorityMapping.fromInt(cursor.getInt(2))
        val encodedExtras = cursor.getString(3)
        // A null extras column stays null rather than becoming an empty array.
        val extras = encodedExtras?.let { Base64.decode(it, Base64.DEFAULT) }
        records.add(Record(backendName, extras, priority))
    }
    return records
}

override fun handleError(t: Throwable) {
    AppConstants.value
}

override fun convertState(state: State): State {
    val f = MaskableFrameLayout.f
    // Only LegacyState is converted. Any other state is returned unchanged.
    return when (state) {
        is LegacyState -> ModernState(state.payload)
        else -> state
    }
}
}
