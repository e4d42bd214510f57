/*
 * Bridges an owner's ON_DESTROY event to an MMSVGAImageView held only through a WeakReference, so
 * the owner's lifecycle does not keep the view reachable; on destroy it stops the view if still
 * alive and unregisters.
 */
package com.factory.framework.svga

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference
import java.util.Objects

class ObserveWrapper(val owner: LifecycleOwner, observer: MMSVGAImageView) : LifecycleObserver {

    val observerRef: WeakReference<MMSVGAImageView> = WeakReference(observer)

    init {
        owner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyEvent() {
        Objects.toString(observerRef.get())
        observerRef.get()?.let {
            it.mStopPlay = true
            it.stopAnimation(true)
            // This removes the wrapper the view currently records, which need not be this
            // instance.
            it.observeWrapper?.let { wrapper ->
                wrapper.owner.lifecycle.removeObserver(wrapper)
            }
        }
        // Runs even when the view was already collected, so this wrapper never outlives one
        // destroy event.
        owner.lifecycle.removeObserver(this)
    }
}
