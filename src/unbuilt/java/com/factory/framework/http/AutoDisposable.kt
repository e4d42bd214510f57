package com.factory.framework.http

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.integration.webp.c
import disposable.DisposableGroup

open class AutoDisposable : DefaultLifecycleObserver{
    /**
     * Must be assigned before the owner is destroyed, because reading an unset lateinit property
     * throws.
     */
    lateinit var compositeDisposable: DisposableGroup

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        val disposable = compositeDisposable
        if (!disposable.disposed) {
            // Take the held resources under the lock, then release them outside of it
            val resources = synchronized(disposable) {
                // Checked again under the lock so that a concurrent disposal between the outer
                // check and here is not repeated.
                if (disposable.disposed) {
                    return
                }
                val held = disposable.resources as c?
                disposable.resources = null
                held
            }
            DisposableGroup.dispose(resources)
        }
    }
}
