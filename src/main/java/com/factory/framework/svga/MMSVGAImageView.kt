/*
 * Extends the SVGA player view so playback stops both when the view leaves the window and when its
 * hosting LifecycleOwner is destroyed. The lifecycle side goes through an ObserveWrapper that
 * holds the view weakly, and detaching removes that wrapper from the owner's lifecycle.
 */
package com.factory.framework.svga

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.opensource.svgaplayer.SVGAImageView

open class MMSVGAImageView : SVGAImageView {
    var map = HashMap<Any, Any?>()

    var observeWrapper: ObserveWrapper? = null

    var mResourceUrl: String? = null

    var mStopPlay: Boolean = false

    /**
     * A wrapper is created only when the view's context is itself a LifecycleOwner, such as an
     * activity; otherwise observeWrapper stays null and only detaching stops playback.
     */
    constructor(context: Context, set: AttributeSet?) : super(context, set, 0) {
        (this.context as? LifecycleOwner)?.let { owner ->
            val lifecycle = owner.lifecycle
            this.observeWrapper = ObserveWrapper(owner, this)
            lifecycle.addObserver(this.observeWrapper!!)
        }
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        (this.context as? LifecycleOwner)?.let { owner ->
            val lifecycle = owner.lifecycle
            this.observeWrapper = ObserveWrapper(owner, this)
            lifecycle.addObserver(this.observeWrapper!!)
        }
    }

    /**
     * mStopPlay is set before stopAnimation(true) runs. The owner's lifecycle then drops the wrapper, so it no
     * longer references this view once detached.
     */
    override fun onDetachedFromWindow() {
        mStopPlay = true
        stopAnimation(true)
        observeWrapper?.let {
            it.owner.lifecycle.removeObserver(it)
        }
        // The platform detach runs last, after playback is stopped and the observer is removed.
        super.onDetachedFromWindow()
    }
}
