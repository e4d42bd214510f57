/*
 * Wraps a main-looper Handler that observes the given activity's lifecycle, and on destroy drops
 * every pending callback and message and unregisters itself; with a null activity nothing is ever
 * observed or cleared.
 */
package com.factory.framework.jetpack

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * @Description: 简单封装的handler，自动处理销毁
 * 如果想用handler，都可能有内存泄漏的问题
 */
class LifecycleHandler(val activity: FragmentActivity?) : Handler(Looper.getMainLooper()), DefaultLifecycleObserver {

    init {
        activity?.lifecycle?.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        removeCallbacksAndMessages(null)
        activity?.lifecycle?.removeObserver(this)
    }
}
