package com.factory.framework.http

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable

open class AutoDisposable : DefaultLifecycleObserver{
    /**
     * Must be assigned before the owner is destroyed, because reading an unset lateinit property
     * throws.
     */
    lateinit var compositeDisposable: CompositeDisposable

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Disposing clears every held subscription; later additions are disposed at once.
        compositeDisposable.dispose()
    }
}
